/*
 * Exit menu action; it asks the city map for its exit confirmation instead of leaving at once.
 */
package screen;

final class ExitListener implements unnamed.Tickable
{
    private CityMapScreen owner;
    
    ExitListener(final CityMapScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void tick() {
        this.owner.confirmExit();
    }
}
