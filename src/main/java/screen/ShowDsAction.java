/*
 * MapScreen command that shows a wait message and opens ShopScreen's shop, as ConfirmAction does
 * off level 10.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class ShowDsAction implements Tickable {
    ShowDsAction(MapScreen screen) {
        super();
    }

    @Override
    public final void tick() {
        gCanvas.showPleaseWait();
        ShopScreen.getInstance();
        ShopScreen.openShop();
    }
}
