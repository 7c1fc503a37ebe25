/*
 * When ticked, reopens the main menu of the owning farm screen.
 */
package screen;

import unnamed.Tickable;

final class RefreshAction implements Tickable {
    private FarmScreen owner;

    RefreshAction(FarmScreen owner) { this.owner = owner; }

    @Override
    public final void tick() { this.owner.openMainMenu(); }
}
