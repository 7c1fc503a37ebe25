/*
 * When ticked, shows a notice that the message was sent.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class MessageSentAction implements Tickable
{
	MessageSentAction(final SendMessageAction action) {
	}

	@Override
	public final void tick() {
		gCanvas.showMessage("message sent");
	}
}
