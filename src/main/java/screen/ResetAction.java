/*
 * When ticked, ends the current turn on the owning toss screen and does nothing else.
 */
package screen;

import unnamed.Tickable;

final class ResetAction implements Tickable {
    private TossEffectScreen owner;
    
    ResetAction(TossEffectScreen owner) { this.owner = owner; }

    @Override
    public final void tick() {
        this.owner.finishTurn();
    }
}
