/*
 * Walks alice into the room list of area 12 and opens a room's tables, then checks that closing
 * them reloads the rooms. It then checks the room list's menu entries in order, the "view
 * information" text, and that Close returns to the walking screen at level 10 with retryLimit 9.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import screen.FriendScreen;
import screen.MapScreen;
import unnamed.BoardScreen;
import unnamed.MenuItem;
import unnamed.RoomListScreen;

public class RoomListTest extends GameTest {
	@Test
	public void selectShowsTheTablesMenuOffersItsRowsAndCloseGoesBack() throws Exception {
		host.login("alice", "secret");
		host.toRooms(12);
		host.key("DPAD_DOWN"); // row 0 is a header
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof BoardScreen, 100));
		assertEquals(standin.Tables.TABLES, ((Vector<?>) GameHost.field(BoardScreen.getInstance(), "games")).size());
		host.key("BACK"); // the tables' Close reloads the rooms
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof RoomListScreen, 100));
		// Two 6 messages in all: one when the rooms first open and one for the reload after the
		// tables close.
		assertEquals(2, host.server.countReceived(6));

		host.key("MENU");
		host.frames(10);
		// The menu's entries are read from the transition's private items field, in the order
		// shown.
		Vector<?> items = (Vector<?>) GameHost.field(gCanvas.transition, "items");
		String[] labels = {"Create new game", "Update", "Messaging", "view information"};
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], ((MenuItem) items.elementAt(i)).label);
		host.choose("view information");
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Name: alice. money 5000 Coin."), 100));
		host.key("DPAD_CENTER");
		host.frames(5);

		host.key("BACK"); // Close
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen, 100));
		assertEquals(10, MapScreen.currentLevel);
		assertEquals(9, GameMidlet.retryLimit);
	}
}
