/*
 * Handler for the form's Xong command: passes the stored hint remainder to the owner's
 * submitTransfer, which checks both fields and sends them.
 */
package screen;

import unnamed.Tickable;

final class SubmitAction implements Tickable {
    private RechargeScreen owner;
    private final String message;

    SubmitAction(RechargeScreen owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void tick() {
        this.owner.submitTransfer(this.message);
    }
}
