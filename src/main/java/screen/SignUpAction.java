/*
 * Checks three text fields of the owning screen before sending a password change: each must be
 * non-empty, fields 1 and 2 must match, and field 1 must differ from field 0. The first failing
 * check shows one message from passwordErrors and stops. Otherwise fields 0 and 1 are sent, a
 * please-wait dialog shows, and the screen's left command handler runs.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.GameStrings;
import unnamed.Tickable;

final class SignUpAction implements Tickable {

	private CityMapScreen owner;

	SignUpAction(CityMapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void tick() {

		if (this.owner.buttons[0].getText().equals("")) {
			gCanvas.showMessage(GameStrings.passwordErrors[0]); // old password
		} else if (this.owner.buttons[1].getText().equals("")) {
			gCanvas.showMessage(GameStrings.passwordErrors[1]); // new password
		} else if (this.owner.buttons[2].getText().equals("")) {
			gCanvas.showMessage(GameStrings.passwordErrors[2]); // repassword
		} else if (!this.owner.buttons[1].getText().equals(this.owner.buttons[2].getText())) {
			gCanvas.showMessage(GameStrings.passwordErrors[2]); // passwords do not match
		} else if (this.owner.buttons[0].getText().equals(this.owner.buttons[1].getText())) {
			gCanvas.showMessage(GameStrings.passwordErrors[3]); // new password same as old
		} else {
			GameSender.getInstance().sendTwoStringsAlt(this.owner.buttons[0].getText(),
					this.owner.buttons[1].getText());
			gCanvas.showPleaseWait();
			this.owner.leftCommand.handler.tick();
		}
	}
}
