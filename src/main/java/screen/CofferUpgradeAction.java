/*
 * Asks for confirmation to upgrade the coffer, but only when the stored unit's id matches the
 * local game state's id. Confirming runs UpgradeConfirmAction.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;
import unnamed.Unit2;

final class CofferUpgradeAction implements Tickable {
	private final Unit2 owner;

	CofferUpgradeAction(Unit2 owner) {
		this.owner = owner;
	}

	@Override
	public final void tick() {
		if (this.owner.id == GameMidlet.gameState.id) {
			gCanvas.showConfirm("do you want to upgrade the coffer ?", new UpgradeConfirmAction(this));
		}

	}
}
