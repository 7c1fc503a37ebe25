package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import screen.BaseScreen;
import screen.ChatScreen;
import screen.FriendListScreen;
import screen.FriendScreen;
import standin.Wire;

public class FriendRequestTest extends GameTest {
	@Test
	public void okOnTheRequestTabMakesBothFriends() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.goTo(3);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen, 300));
		host.key("DPAD_CENTER");
		host.choose("friend"); // an empty list, now cached
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance, 100));
		host.softKey(2);

		host.bot.send(GameHost.message(-21, "i:1000"));
		assertTrue(host.until(() -> BaseScreen.unreadCount == 1, 100));
		host.key("DPAD_CENTER");
		host.choose("Messaging");
		host.key("DPAD_RIGHT");
		host.frames(5);
		assertEquals("Add friend", ChatScreen.instance.getTab(ChatScreen.instance.selected).title);
		host.softKey(2); // refuse
		Wire.Msg refused = host.bot.await(-19, 3000);
		assertNotNull(refused);
		refused.in.readInt();
		refused.in.readUTF();
		assertFalse(refused.in.readBoolean());
		assertTrue(host.server.accounts.get("alice").friends.isEmpty());

		host.bot.send(GameHost.message(-21, "i:1000"));
		host.frames(10);
		host.key("DPAD_RIGHT");
		host.frames(5);
		assertEquals("OK", ChatScreen.instance.centerCommand.label);
		host.softKey(1); // OK
		assertEquals("Add friend with bella.", GameHost.message());
		assertNull(FriendListScreen.currentList);
		Wire.Msg answer = host.bot.await(-19, 3000);
		assertNotNull(answer);
		assertEquals(1000, answer.in.readInt());
		answer.in.readUTF();
		assertTrue(answer.in.readBoolean());
		assertEquals(List.of(1002), host.server.accounts.get("alice").friends);
		assertEquals(List.of(1000), host.server.accounts.get("bella").friends);
	}
}
