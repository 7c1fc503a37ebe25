/*
 * Asks to transfer an item to the container only when slot equals the player's id and
 * DataStore.isLocked reports the item's flags as not locked. On yes, TransferConfirmAction sends
 * the request.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.NamedItem;
import unnamed.Tickable;

final class TransferItemAction implements Tickable {
	private final int slot;
	private final BaseElement item;
	private final NamedItem entry;

	TransferItemAction(FriendScreen friendScreen,int slot,BaseElement item, NamedItem lastItemEaten) {
		this.slot=slot;
		this.item=item;
		this.entry=lastItemEaten;
	}

	@Override
	public final void tick() {
		if (this.slot == GameMidlet.gameState.id
				&& !DataStore.isLocked((int) this.item.flags)) {
			gCanvas.showConfirm(
					"do you want to transfer this item to the container ?",
					new TransferConfirmAction(this,entry));
		}
	}
}
