/*
 * When ticked, sends integer action 1 through GameSender and shows the please-wait screen.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class RefreshAction implements Tickable
{
	RefreshAction(final CityConnector connector) {
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntAction(1);
		gCanvas.showPleaseWait();
	}
}
