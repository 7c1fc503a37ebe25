package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendListScreen;
import screen.FriendScreen;
import standin.Wire;
import unnamed.AnimatedEntity;

public class ServerListTest extends GameTest {
	@Test
	public void aListUnderAnotherKeySendsItsRowWithTheCentreKey() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.goTo(3);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen, 300));
		host.key("DPAD_CENTER");
		host.choose("friend");
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance, 100));
		host.softKey(0);
		host.choose("Players online");
		assertTrue(host.until(() -> FriendListScreen.friends.size() == 1, 100));
		assertEquals("bella", ((AnimatedEntity) FriendListScreen.friends.get(0)).name);
		assertEquals("Players online", GameHost.field(FriendListScreen.instance, "title"));
		host.softKey(1);
		Wire.Msg asked = host.bot.await(-21, 3000);
		assertNotNull(asked);
		assertEquals(1000, asked.in.readInt());
		Wire.Msg sent = host.server.received.stream().filter(m -> m.id == -81).reduce((a, b) -> b).get();
		assertEquals(-1, sent.data[sent.data.length - 1]);
	}
}
