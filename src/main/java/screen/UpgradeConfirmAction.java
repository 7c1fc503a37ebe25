/*
 * Sends action 0 through GameSender.sendIntAction and shows the please-wait screen; the owner
 * argument is ignored.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.Tickable;

final class UpgradeConfirmAction implements Tickable {
	UpgradeConfirmAction(CofferUpgradeAction owner) {
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntAction(0);
		gCanvas.showPleaseWait();
	}
}
