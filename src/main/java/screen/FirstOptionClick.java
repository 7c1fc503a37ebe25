/*
 * Option-one click action: it checks gCanvas.hasEnoughMoney with type 0 and the element's first
 * bounds value, and only when that passes does it send the element's offsetY with option byte 1
 * through ServerRequests.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;
import unnamed.BaseElement;
import unnamed.ServerRequests;
import unnamed.Tickable;

final class FirstOptionClick implements Tickable {

	private final BaseElement state;

	FirstOptionClick(BaseElement screen) {
		this.state = screen;
	}

	@Override
	public final void tick() {
		if (gCanvas.hasEnoughMoney(0, state.bounds[0])) {
			ServerRequests.getInstance().sendShortByte(state.offsetY, 1);
		}
	}
}
