/*
 * Close action of the change-password form; it makes the city map leave that mode and restore its
 * commands.
 */
package screen;

final class CloseListener implements unnamed.Tickable
{
    private CityMapScreen owner;
    
    CloseListener(final CityMapScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void tick() {
        this.owner.closeChangePassword();
    }
}
