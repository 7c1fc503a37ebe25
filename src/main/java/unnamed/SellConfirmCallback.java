/*
 * Final step of selling: registers MainPacketHandler, sends the item through sendMove, then shows
 * a wait message.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SellConfirmCallback implements Tickable {
	private final Npc item;

	SellConfirmCallback(SellPromptCallback prompt, Npc item) {
		this.item = item;
	}

	@Override
	public final void tick() {
		MainPacketHandler.register();
		ServerRequests.getInstance().sendMove(this.item);
		gCanvas.showPleaseWait();
	}
}
