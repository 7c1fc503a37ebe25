/*
 * Menu action that switches the owning city map into its change-password form.
 */
package screen;

final class ChangePasswordListener implements unnamed.Tickable
{
    private CityMapScreen owner;
    
    ChangePasswordListener(final CityMapScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void tick() {
        this.owner.openChangePassword();
    }
}
