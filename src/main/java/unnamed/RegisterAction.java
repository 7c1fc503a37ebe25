/*
 * When ticked, shows a wait notice and sends one string to the recipient. The string joins
 * userName, suffix, a space and the pending input, so "ab", "c" and "12" give "abc 12".
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;
import screen.GameState;

final class RegisterAction implements Tickable
{
	private final String userName;
	private final String suffix;
	private final String recipient;

	RegisterAction(final CityConnector connector, final String userName, final String suffix, final String recipient) {
		this.userName = userName;
		this.suffix = suffix;
		this.recipient = recipient;
	}

	@Override
	public final void tick() {
		gCanvas.showMessage("Exit game and wait for registering information.");
		GameSender.getInstance().sendTwoStrings(userName + suffix + " " + GameState.getInstance().pendingInput, recipient);
		// Cleared after sending so the same input isn't sent again.
		GameState.getInstance().pendingInput = "";
	}
}
