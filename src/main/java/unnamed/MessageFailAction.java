/*
 * When ticked, shows a notice that the message could not be sent.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class MessageFailAction implements Tickable
{
	MessageFailAction(final SendMessageAction action) {
	}

	@Override
	public final void tick() {
		gCanvas.showMessage("cannot send message.");
	}
}
