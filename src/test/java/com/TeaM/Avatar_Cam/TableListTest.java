package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.BoardScreen;
import unnamed.DiceTable;
import unnamed.GameTable;

public class TableListTest extends GameTest {
	@Test
	public void aLockedTableSeatsOnlyWithItsPassword() throws Exception {
		host.bot("bella", "secret");
		host.botSits(3, 1, 1, "");
		// The 18 with "key" locks the table, so alice must give that word to sit.
		host.bot.send(GameHost.message(18, "b:1", "b:1", "u:key"));
		host.login("alice", "secret");
		host.toRooms(12);
		host.key("DPAD_DOWN");
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof BoardScreen, 100));
		host.key("MENU");
		host.frames(10);
		host.choose("Update");
		// Update resends the 7, and the wait also needs the table list back on screen.
		assertTrue(host.until(() -> host.server.countReceived(7) == 2 && gCanvas.currentScreen instanceof BoardScreen, 100));
		host.key("DPAD_CENTER"); // table 1, locked
		host.frames(5);
		// Opening the locked table asks for its password first.
		assertEquals("Password:", ((String[]) GameHost.field(gCanvas.infoScreen, "lines"))[0]);
		host.answer("guess");
		assertTrue(host.until(() -> "Wrong password.".equals(GameHost.message()), 100));
		host.key("DPAD_CENTER");

		host.key("MENU");
		host.frames(10);
		host.choose("Go to board ...");
		// The board number goes first, then the password.
		host.answer("1");
		host.answer("key");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof DiceTable && GameTable.players != null
				&& GameTable.findPlayer(GameMidlet.gameState.id) != null, 100));
		assertEquals(1, GameTable.boardCode);
		// alice takes index 1, after bella.
		assertEquals("alice", ((unnamed.Unit2) GameTable.players.elementAt(1)).name);
		// The server's table now counts both players.
		assertEquals(2, host.server.tables.table(3, 1, 1).count());
		// After the right password, no message is left on screen.
		assertNull(GameHost.message());
	}
}
