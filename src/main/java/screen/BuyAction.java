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
        // Passes the icon's slot to the same access$500 call that SellAction uses.
        FarmScreen.access$500(this.farm, this.icon.slot);
    }
}
