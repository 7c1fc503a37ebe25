package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.ChatScreen;
import screen.FriendListScreen;
import screen.FriendScreen;
import standin.GameServer;
import standin.Wire;

public class FriendListUseTest extends GameTest {
	@Test
	public void updateMessagingAndTheServersEntries() throws Exception {
		GameServer.Account alice = host.server.accounts.get("alice"), bella = host.server.accounts.get("bella");
		host.login("alice", "secret");
		host.goTo(3);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen, 300));
		host.key("DPAD_CENTER");
		host.choose("friend");
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance, 100));
		assertEquals(0, FriendListScreen.friends.size());
		host.server.friends.befriend(alice, bella); // meanwhile, elsewhere
		host.softKey(0);
		host.choose("Update");
		assertTrue(host.until(() -> FriendListScreen.friends.size() == 1, 100));
		assertEquals(2, host.server.countReceived(-18));

		host.softKey(1); // messaging
		assertTrue(gCanvas.currentScreen == ChatScreen.instance);
		assertEquals(1002, ChatScreen.instance.getTab(ChatScreen.instance.selected).tabIndex);
		host.softKey(0); // Close
		assertTrue(gCanvas.currentScreen instanceof FriendScreen);

		host.key("DPAD_CENTER");
		host.choose("friend");
		host.softKey(0);
		host.choose("Remove friend");
		assertTrue(host.until(() -> FriendListScreen.friends.size() == 0, 100));
		Wire.Msg sent = host.server.received.stream().filter(m -> m.id == -81).findFirst().get();
		java.io.DataInputStream in = new Wire.Msg(sent.id, sent.data).in;
		assertEquals(1000, in.readInt());
		in.readByte();
		assertEquals(0, in.readShort()); // the row of bella
		assertTrue(alice.friends.isEmpty() && bella.friends.isEmpty());
		host.softKey(2); // Close
		assertTrue(gCanvas.currentScreen instanceof FriendScreen);
	}
}
