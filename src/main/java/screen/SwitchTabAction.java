package screen;

import unnamed.Tickable;

final class SwitchTabAction implements Tickable {
    private FarmScreen owner;
    private final int tab;

    SwitchTabAction(FarmScreen owner, int tab) { this.owner = owner; this.tab = tab; }

    /**
     * Passes the tab as the first click argument and 0 as the second.
     */
    @Override
    public final void tick() { this.owner.handlePointerClick(this.tab, 0); }
}
