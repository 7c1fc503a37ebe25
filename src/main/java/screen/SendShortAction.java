/*
 * Sends the stored code as a farm timer request, then shows a please-wait notice; the owner is not
 * kept.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.PacketSender;
import unnamed.Tickable;

final class SendShortAction implements Tickable {
    private final short code;

    SendShortAction(FarmScreen owner, short code) { this.code = code; }

    @Override
    public final void tick() { 
        PacketSender.getInstance().sendFarmTimer(this.code);
        gCanvas.showPleaseWait();
    }
}
