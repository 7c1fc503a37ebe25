package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import standin.Wire;

public class AddFriendTest extends GameTest {
	private void addFriend() {
		host.key("DPAD_CENTER");
		host.choose("trade");
		host.choose("Add friend");
	}

	@Test
	public void playerMenuAsksTheBotAndShowsItsAnswers() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.goTo(3);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen, 300));
		host.botBeside(11);
		addFriend();
		assertTrue(host.until(() -> "Please wait... bella  OK".equals(GameHost.message()), 100));
		assertEquals(1, host.server.countReceived(-18)); // the list first, then the request
		assertTrue(gCanvas.currentScreen instanceof FriendScreen);
		Wire.Msg asked = host.bot.await(-21, 3000);
		assertNotNull(asked);
		assertEquals(1000, asked.in.readInt());
		host.bot.send(GameHost.message(-19, "i:1000", "z:false"));
		assertTrue(host.until(() -> "bella refused your friend request.".equals(GameHost.message()), 100));
		host.key("DPAD_CENTER");

		addFriend();
		host.bot.await(-21, 3000);
		host.bot.send(GameHost.message(-19, "i:1000", "z:true"));
		assertTrue(host.until(() -> "bella is now your friend.".equals(GameHost.message()), 100));
		assertEquals(java.util.List.of(1002), host.server.accounts.get("alice").friends);
		host.key("DPAD_CENTER");

		addFriend();
		assertTrue(host.until(() -> "this you already be your friend.".equals(GameHost.message()), 100));
		assertEquals(2, host.server.countReceived(-21));
		assertEquals(2, host.server.countReceived(-18)); // the answer yes dropped the cached list
	}
}
