/*
 * First step of selling: on tick shows a confirmation whose callback carries the same item on to
 * SellConfirmCallback.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SellPromptCallback implements Tickable {
	private final Npc item;

	SellPromptCallback(HouseScreen screen, Npc item) {
		this.item = item;
	}

	@Override
	public final void tick() {
		gCanvas.showConfirm("Do you want to sell this item ?", new SellConfirmCallback(this, this.item));
	}
}
