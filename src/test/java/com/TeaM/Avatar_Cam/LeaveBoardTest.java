/*
 * Starts a game with the bot and leaves through Menu > Leave board, confirming the warning. The
 * server gets one message 15 while the board screen stays shown. The bot then receives 52 and 14,
 * the latter naming the leaver and then the bot as new owner. The bot's coins end at 5100.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Wire;
import unnamed.BoardScreen;

public class LeaveBoardTest extends GameTest {
	@Test
	public void leavingDuringAGameAsksFirstAndTheBotSeesItAndWins() throws Exception {
		host.beginWithBot(12, 3);
		host.key("MENU");
		host.frames(10);
		host.choose("Leave board");
		assertEquals("you will lose if you quit. do you want to quit ?", GameHost.message());
		// Yes sits 28 scaled pixels above the bottom of the play area, centred.
		host.tap(gCanvas.centerX, gCanvas.height - 28 * screen.BaseScreen.scale); // Yes
		host.frames(30);
		assertEquals(1, host.server.countReceived(15));
		assertTrue(gCanvas.currentScreen instanceof BoardScreen);
		assertNotNull(host.bot.await(52, 3000)); // bella wins the bet
		Wire.Msg left = host.bot.await(14, 1000);
		assertNotNull(left);
		assertEquals(GameMidlet.gameState.id, left.in.readInt());
		assertEquals(host.bot.playerId, left.in.readInt()); // bella owns the table now
		assertEquals(5100, host.server.accounts.get("bella").coins);
	}
}
