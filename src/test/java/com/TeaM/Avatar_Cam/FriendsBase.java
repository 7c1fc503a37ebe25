package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertTrue;

import screen.FriendListScreen;

/** Job tests of friends and private chat: alice in Green Park, the friend list from the action menu. */
public abstract class FriendsBase extends GameTest {
	/** alice logs in and walks into Green Park. */
	protected void aliceInThePark() {
		host.login("alice", "secret");
		host.enterArea(3);
	}

	/** The action menu's "friend", until the list shows, asked of the stand-in or cached. */
	protected void openFriendList() {
		host.key("DPAD_CENTER");
		host.choose("friend");
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance && FriendListScreen.instance.centerCommand != null, 100));
	}
}
