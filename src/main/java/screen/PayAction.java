package screen;

import unnamed.MapIcon;
import unnamed.Tickable;

final class PayAction implements Tickable {
    private FarmScreen farm;
    private final MapIcon icon;

    PayAction(FarmScreen farm, MapIcon icon) {
        super();
        this.farm = farm;
        this.icon = icon;
    }

    @Override
    public final void tick() {
        // Passes the icon's slot and the constant 4 to FarmScreen.showBuyDialog.
        FarmScreen.showBuyDialog(this.farm, this.icon.slot, 4);
    }
}
