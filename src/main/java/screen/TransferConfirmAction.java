/*
 * Runs after a transfer to the container is confirmed: sends the entry's code with byte 0, then
 * shows the wait dialog.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.NamedItem;
import unnamed.Tickable;

final class TransferConfirmAction implements Tickable {
	private final NamedItem entry;

	TransferConfirmAction(TransferItemAction owner,NamedItem item) {
		this.entry=item;
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntByte(
				this.entry.code, (byte) 0);
		gCanvas.showPleaseWait();
	}
}
