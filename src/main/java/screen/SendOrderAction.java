/*
 * When a map target exists, closes the dialog and sends a string-chat packet for the current farm
 * and the target walker's id.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.PacketSender;
import unnamed.Tickable;
import unnamed.Walker;

final class SendOrderAction implements Tickable {
    SendOrderAction(FarmScreen owner) {}

    @Override
    public final void tick() {
        if (MapScreen.target != null) {
            gCanvas.closeDialog();
            PacketSender.getInstance().sendStringChat(FarmScreen.farmId, ((Walker) MapScreen.target).id);
        }
    }
}
