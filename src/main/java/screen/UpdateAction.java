package screen;

import unnamed.Tickable;

final class UpdateAction implements Tickable {
    private FarmScreen owner;

    UpdateAction(FarmScreen owner) { this.owner = owner; }

    /**
     * Delegates to the owning farm screen's onTouch on every tick.
     */
    @Override
    public final void tick() { this.owner.onTouch(); }
}
