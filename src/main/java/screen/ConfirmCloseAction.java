/*
 * Sends the shop close request, then shows a please-wait notice; the owner passed in is not kept.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ShopSender;
import unnamed.Tickable;

final class ConfirmCloseAction implements Tickable {
    ConfirmCloseAction(TossEffectScreen owner) {}

    @Override
    public final void tick() {
        ShopSender.getInstance().sendClose();
        gCanvas.showPleaseWait();
    }
}
