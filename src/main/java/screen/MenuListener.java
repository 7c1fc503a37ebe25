/*
 * Menu soft-key action that makes the city map build and show its main menu.
 */
package screen;

final class MenuListener implements unnamed.Tickable
{
    private CityMapScreen owner;
    
    MenuListener(final CityMapScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void tick() {
        this.owner.showMainMenu();
    }
}
