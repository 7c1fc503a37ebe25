/*
 * Runs after an item use is confirmed: sends the entry's code with byte 1, where transfers send 0,
 * and shows the wait dialog.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.NamedItem;
import unnamed.Tickable;

final class UseItemConfirmAction implements Tickable {
	private final NamedItem entry;

	UseItemConfirmAction(UseItemAction owner,NamedItem lastItemEaten) {
		this.entry=lastItemEaten;
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntByte(
				this.entry.code, (byte) 1);
		gCanvas.showPleaseWait();
	}
}
