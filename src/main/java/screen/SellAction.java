package screen;

import unnamed.ListEntry;
import unnamed.Tickable;

final class SellAction implements Tickable {
    private FarmScreen farm;
    private final ListEntry entry;

    SellAction(FarmScreen farm, ListEntry entry) {
        super();

        this.farm = farm;
        this.entry = entry;
    }

    @Override
    public final void tick() {
        // Passes the entry key to FarmScreen.confirmSellAll, the same call BuyAction makes with a
        // slot.
        FarmScreen.confirmSellAll(this.farm, this.entry.key);
    }
}
