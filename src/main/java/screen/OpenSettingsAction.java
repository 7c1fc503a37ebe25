/*
 * Tick calls the static FriendScreen.leaveArea, so no per-instance state affects what happens.
 */
package screen;

import unnamed.Tickable;

final class OpenSettingsAction implements Tickable {
	private FriendScreen parent;

	OpenSettingsAction(FriendScreen friendScreen) {
		this.parent=friendScreen;
	}

	@Override
	public final void tick() {
		FriendScreen owner = this.parent;
		FriendScreen.leaveArea();
	}
}
