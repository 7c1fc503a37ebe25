/*
 * When ticked, shows a notice that the register mail couldn't be sent and asks for a restart.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class RegisterMailFailAction implements Tickable
{
	RegisterMailFailAction(final CityConnector connector) {
	}

	@Override
	public final void tick() {
		gCanvas.showMessage("cannot send register mail. please check money and restart game.");
	}
}
