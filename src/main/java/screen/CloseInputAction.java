/*
 * Leaves the two-field input form by calling the owner's resetInputs, which restores the list
 * layout.
 */
package screen;

import unnamed.Tickable;

final class CloseInputAction implements Tickable {
    private RechargeScreen owner;

    CloseInputAction(RechargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void tick() {
        this.owner.resetInputs();
    }
}
