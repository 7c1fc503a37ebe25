package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertTrue;

import screen.FriendListScreen;
import screen.FriendScreen;

/** Job tests of friends and private chat: alice in Green Park, the friend list from the action menu. */
public abstract class FriendsBase extends GameTest {
	/** alice logs in and walks into Green Park. */
	protected void aliceInThePark() {
		host.login("alice", "secret");
		host.goTo(3);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen, 300));
	}

	/** The action menu's "friend", until the list shows, asked of the stand-in or cached. */
	protected void openFriendList() {
		host.key("DPAD_CENTER");
		host.choose("friend");
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance && FriendListScreen.instance.centerCommand != null, 100));
	}
}
