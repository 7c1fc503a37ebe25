/*
 * Sends the selected friend's id through GameSender.sendIntUpdate and clears the canvas touching
 * flag.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.Tickable;

final class ResetCanvasAction implements Tickable {
	ResetCanvasAction(FriendScreen panel) {
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntUpdate(FriendScreen.selectedPlayer.id);
		gCanvas.touching = false;
	}
}
