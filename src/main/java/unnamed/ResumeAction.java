/*
 * Sends the current MapScreen tile ids as a short array with argument 1, then shows the
 * please-wait screen.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.MapScreen;

final class ResumeAction implements Tickable {
    ResumeAction(HouseScreen house) {
    }

    @Override
    public final void tick() {
        ServerRequests.getInstance().sendShortArray(MapScreen.tileIds, 1);
        gCanvas.showPleaseWait();
    }
}
