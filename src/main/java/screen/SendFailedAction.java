/*
 * Callback given to the money-loading send: shows the row's hint, followed by the upper-cased
 * player name and the row's note as the destination.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Labels;
import unnamed.Tickable;

final class SendFailedAction implements Tickable {
    private final Labels item;

    SendFailedAction(RechargeScreen owner, Labels item) {
        this.item = item;
    }

    @Override
    public final void tick() {
        gCanvas.showMessage("cannot send message,wait: " + this.item.hint + GameMidlet.gameState.name.toUpperCase() + " send to " + this.item.note);
    }
}
