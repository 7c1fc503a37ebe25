/*
 * Runs after a holder transfer is confirmed: sends the holder's targetSlot with byte 0, the same
 * request shape TransferConfirmAction uses for an entry code, then waits.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.Tickable;
import unnamed.Unit2;

final class TransferHolderConfirmAction implements Tickable {
	private final Unit2 holder;

	TransferHolderConfirmAction(TransferHolderAction owner,Unit2 holder) {
		this.holder=holder;
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntByte(
				this.holder.targetSlot, (byte) 0);
		gCanvas.showPleaseWait();
	}
}
