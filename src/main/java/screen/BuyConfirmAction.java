/*
 * When ticked, sends the chosen shop entry's key to the shop sender as a short, then shows the
 * please-wait screen.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ListEntry;
import unnamed.ShopSender;
import unnamed.Tickable;

final class BuyConfirmAction implements Tickable {
	private final ListEntry shopItem;

	BuyConfirmAction(FriendScreen panel, ListEntry shopItem) {
		this.shopItem = shopItem;
	}

	@Override
	public final void tick() {
		ShopSender.getInstance().sendShort(this.shopItem.key);
		gCanvas.showPleaseWait();
	}
}
