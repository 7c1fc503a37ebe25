/*
 * Confirm command for MapScreen. It checks sound settings and shows a wait message. On level 10 it
 * sends ShopSender request (9, -1); on any other level it opens ShopScreen's shop.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.SoundManager;
import unnamed.ShopSender;
import unnamed.Tickable;

final class ConfirmAction implements Tickable {
    ConfirmAction(MapScreen screen) {
        super();
    }

    @Override
    public final void tick() {
        SoundManager.checkSettings();
        gCanvas.showPleaseWait();
        if(MapScreen.currentLevel == 10) {
            ShopSender.getInstance().sendTwoShorts(9, -1);
        }
        else {
            ShopScreen.getInstance();
            ShopScreen.openShop();
        }
    }
}
