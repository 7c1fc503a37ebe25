/*
 * Option-two click action, parallel to the first option: it uses money type 2, the element's
 * second bounds value and option byte 2 for the ServerRequests send.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;
import unnamed.BaseElement;
import unnamed.ServerRequests;
import unnamed.Tickable;

final class SecondOptionClick implements Tickable {

	private final BaseElement state;

	SecondOptionClick(BaseElement screen) {
		this.state = screen;
	}

	@Override
	public final void tick() {
		if (gCanvas.hasEnoughMoney(2, state.bounds[1])) {
			ServerRequests.getInstance().sendShortByte(state.offsetY, 2);
		}
	}
}
