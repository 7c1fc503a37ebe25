/*
 * Callback that OpenLinkAction passes to GameMidlet.sendSms; it shows the text messaging.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class StartMessagingAction implements Tickable {
    StartMessagingAction(OpenLinkAction action) {
        super();
    }

    @Override
    public final void tick() {
        gCanvas.showMessage("messaging");
    }
}
