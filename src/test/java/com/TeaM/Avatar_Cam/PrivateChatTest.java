/*
 * Checks private chat between alice and bella. Messaging opens and closes the chat screen, and a
 * typed line reaches bella as message -6 with an id, a name and the text. Her answers show in the
 * tab; one arriving while the screen is closed raises the unread count until Messaging is opened
 * again.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import screen.BaseScreen;
import screen.ChatScreen;
import screen.CityMapScreen;
import standin.Wire;

public class PrivateChatTest extends GameTest {
	@Test
	public void messagesGoBothWaysAndCountWhileClosed() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		host.softKey(0); // Menu
		host.choose("Messaging");
		assertTrue(gCanvas.currentScreen == ChatScreen.instance);
		host.softKey(0); // Close
		assertTrue(gCanvas.currentScreen instanceof CityMapScreen);

		host.enterArea(3);
		host.botBeside(11);
		host.key("DPAD_CENTER");
		host.choose("trade");
		host.choose("private message");
		assertTrue(gCanvas.currentScreen == ChatScreen.instance);
		host.softKey(1); // Chat
		host.type("hello bella");
		Wire.Msg got = host.bot.await(-6, 3000);
		assertNotNull(got);
		assertEquals(1000, got.in.readInt());
		assertEquals("alice", got.in.readUTF());
		assertEquals("hello bella", got.in.readUTF());

		// Underscores stand for spaces in the text field, so the tab must show "bella: hi alice".
		host.bot.send(GameHost.message(-6, "i:1000", "u:hi_alice"));
		assertTrue(host.until(() -> lines().contains("bella: hi alice"), 100));
		host.softKey(0); // Close
		host.bot.send(GameHost.message(-6, "i:1000", "u:are_you_there?"));
		// With the screen closed the arrival only raises unreadCount; opening Messaging resets it
		// to 0, and the line is already in the tab.
		assertTrue(host.until(() -> BaseScreen.unreadCount == 1, 100));
		host.key("DPAD_CENTER");
		host.choose("Messaging");
		assertEquals(0, BaseScreen.unreadCount);
		assertEquals("[alice: hello bella, bella: hi alice, bella: are you there?]", lines().toString());

		// Bella's message wraps with its last word, one letter, alone on the last line: it still shows.
		host.bot.send(GameHost.message(-6, "i:1000", "u:if_you_go_to_the_fountain_in_the_green_park,_so_will_I"));
		// More than three lines means the long message has arrived and been wrapped.
		assertTrue(host.until(() -> lines().size() > 3, 100));
		assertEquals("I", lines().get(lines().size() - 1));
	}

	/**
	 * Reads, by reflection, the lines list of the selected tab; each entry is one displayed line,
	 * so a wrapped message spans several entries.
	 */
	private static List<?> lines() {
		return (List<?>) GameHost.field(ChatScreen.instance.getTab(ChatScreen.instance.selected), "lines");
	}
}
