/*
 * Offers to transfer a holder's item to the container only when the holder's id matches the
 * player's id; otherwise tick does nothing.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;
import unnamed.Unit2;

final class TransferHolderAction implements Tickable {
	private final Unit2 holder;

	TransferHolderAction(FriendScreen friendScreen,Unit2 holder) {
		this.holder=holder;
	}

	@Override
	public final void tick() {
		if (this.holder.id == GameMidlet.gameState.id) {
			gCanvas.showConfirm(
					"do you want to transfer this item to the container ?",
					new TransferHolderConfirmAction(this,holder));
		}
	}
}
