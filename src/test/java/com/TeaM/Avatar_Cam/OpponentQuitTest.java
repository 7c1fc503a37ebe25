/*
 * Checks that when the bot sends message 15 with two byte fields of 1 during a two-player game,
 * alice sees "Opponent quit" and holds 5100 coins. After OK she leaves the game, and the bot is no
 * longer a player at the table.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.GameTable;

public class OpponentQuitTest extends GameTest {
	@Test
	public void whenTheBotLeavesAGameForTwoOpponentQuitShows() throws Exception {
		host.beginWithBot(14, 1); // Caro
		host.bot.send(GameHost.message(15, "b:1", "b:1"));
		assertTrue(host.until(() -> "Opponent quit".equals(GameHost.message()), 200));
		assertEquals(5100, host.server.accounts.get("alice").coins);
		host.frames(10);
		host.key("DPAD_CENTER"); // OK: the board is set for a new game
		assertTrue(host.until(() -> !GameTable.inGame, 100));
		assertNull(GameTable.findPlayer(host.bot.playerId));
	}
}
