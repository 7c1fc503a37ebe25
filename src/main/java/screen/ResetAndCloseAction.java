/*
 * Ends the owning toss screen's turn first, then sends the shop close request.
 */
package screen;

import unnamed.ShopSender;
import unnamed.Tickable;

final class ResetAndCloseAction implements Tickable {
    private TossEffectScreen owner;

    ResetAndCloseAction(TossEffectScreen owner) { this.owner = owner; }

    @Override
    public final void tick() {
        this.owner.finishTurn();
        ShopSender.getInstance().sendClose();
    }
}
