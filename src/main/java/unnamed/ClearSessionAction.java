/*
 * Detaches the current packet handler, clears game state and closes the dialog, without
 * disconnecting.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;
import screen.GameState;

final class ClearSessionAction implements Tickable
{
	@Override
	public final void tick() {
		PacketHandler3.getInstance().currentScreen = null;
		GameState.getInstance().clear();
		gCanvas.closeDialog();
	}
}
