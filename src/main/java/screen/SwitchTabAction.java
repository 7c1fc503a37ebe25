package screen;

import unnamed.Tickable;

final class SwitchTabAction implements Tickable {
    private FarmScreen owner;
    private final int tab;

    SwitchTabAction(FarmScreen owner, int tab) { this.owner = owner; this.tab = tab; }

    /**
     * Offers seed tab for sale: the buy dialog priced as a crop (type 0).
     */
    @Override
    public final void tick() { FarmScreen.showBuyDialog(this.owner, this.tab, 0); }
}
