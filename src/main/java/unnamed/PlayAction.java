/*
 * Sends an int request carrying the local player's own id, then shows the please-wait screen.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

final class PlayAction implements Tickable {
    PlayAction(HouseScreen house) {
    }

    @Override
    public final void tick() {
        ServerRequests.getInstance().sendIntRequest(GameMidlet.gameState.id);
        gCanvas.showPleaseWait();
    }
}
