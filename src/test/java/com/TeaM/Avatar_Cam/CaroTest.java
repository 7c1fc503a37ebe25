/*
 * Plays gomoku against a bot. Alice lays five stones along row 10, from column 10 to column 14,
 * and wins. The bot's stones alternate between rows 12 and 14, so they never form a line. Each
 * round checks that a press on a taken cell sends nothing and that a press off alice's turn sends
 * nothing. At the end, one end message (22) must have gone out and the results dialog must be
 * showing.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Caro;
import unnamed.GomokuScreen;
import unnamed.ScrollDialog;

public class CaroTest extends GameTest {
	private GomokuScreen screen;

	private int at(String name) {
		return (Integer) GameHost.field(screen, name);
	}

	/**
	 * Moves (21) and game ends (22) received by the server, so a refused press leaves the sum
	 * unchanged.
	 */
	private int sent() {
		return host.server.countReceived(21) + host.server.countReceived(22);
	}

	@Test
	public void stonesGoOutOnlyOnTheTurnOnAFreeCellAndFiveWin() throws Exception {
		host.beginWithBot(14, 1);
		host.frames(20);
		screen = GomokuScreen.layoutPlayers();
		assertSame(screen, gCanvas.currentScreen);
		Caro game = (Caro) host.server.tables.table(1, 1, 1).play;
		for (int k = 0; k < 5; k++) {
			// the bot's stones, on rows 12 and 14, make no line
			if (game.turn == 1002) {
				// For example, k = 0 gives (10, 12), k = 1 gives (11, 14) and k = 2 gives (12,
				// 12).
				int x = 10 + k, y = 12 + k % 2 * 2;
				host.bot.send(GameHost.message(21, "b:1", "b:1", "b:" + x, "b:" + y));
				assertTrue(host.until(() -> ((int[][]) GameHost.field(screen, "board"))[x][y] == 1002, 60));
				host.frames(5);
				// the cursor stands on the bot's stone: a taken cell
				int before = sent();
				host.key("DPAD_CENTER");
				host.frames(10);
				assertEquals(before, sent());
			}
			// Steps the cursor one key at a time toward column 10 + k; dx shrinks by its sign
			// until it reaches 0.
			for (int dx = 10 + k - at("cursorX"); dx != 0; dx -= Integer.signum(dx))
				host.key(dx > 0 ? "DPAD_RIGHT" : "DPAD_LEFT");
			for (int dy = 10 - at("cursorY"); dy != 0; dy -= Integer.signum(dy))
				host.key(dy > 0 ? "DPAD_DOWN" : "DPAD_UP");
			int before = sent();
			host.key("DPAD_CENTER");
			assertTrue(host.until(() -> sent() == before + 1, 100));
			host.frames(20);
			// After the fifth stone the game is over, so the off-turn check runs only for the
			// first four.
			if (k < 4) {
				assertEquals(1002, game.turn);
				// off the turn
				host.key("DPAD_DOWN");
				host.key("DPAD_CENTER");
				host.frames(10);
				assertEquals(before + 1, sent());
			}
		}
		assertEquals(1, host.server.countReceived(22));
		assertEquals("alice Won", GameHost.message());
		assertSame(ScrollDialog.instance, gCanvas.overlay);
	}
}
