/*
 * Closes the ShopScreen it holds: clears its open flag, puts FriendScreen's menu command on the
 * left, and empties the center and right commands. If a dialog is showing, it dismisses the dialog
 * and clears the shop selection.
 */
package screen;

import unnamed.Tickable;

final class ResetAction3 implements Tickable {

	private ShopScreen screen;

	ResetAction3(ShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void tick() {
		this.screen.open = false;
		this.screen.leftCommand = FriendScreen.getInstance().menuCommand;
		this.screen.centerCommand = null;
		this.screen.rightCommand = null;
		if (this.screen.dialog != null) {
			this.screen.dialog.dismiss();
			ShopScreen.clearSelection(this.screen, null);
		}
	}
}
