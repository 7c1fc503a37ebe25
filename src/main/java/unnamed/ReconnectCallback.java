/*
 * On tick shows a wait message and sends GameTable.playerCode through sendCode; the handler
 * argument is not kept.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class ReconnectCallback implements Tickable {
	ReconnectCallback(PacketHandler4 handler) {
		
	}

	@Override
	public final void tick() {
		gCanvas.showInfo("Please wait...");
		MessageSender2.getInstance().sendCode(GameTable.playerCode);
	}
}
