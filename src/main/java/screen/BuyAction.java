package screen;

import unnamed.MapIcon;
import unnamed.Tickable;

final class BuyAction implements Tickable {
    private FarmScreen farm;
    private final MapIcon icon;

    BuyAction(FarmScreen farm, MapIcon icon) {
        super();
        this.farm = farm;
        this.icon = icon;
    }

    @Override
    public final void tick() {
        // Passes the icon's slot to the same confirmSellAll call that SellAction uses.
        FarmScreen.confirmSellAll(this.farm, this.icon.slot);
    }
}
