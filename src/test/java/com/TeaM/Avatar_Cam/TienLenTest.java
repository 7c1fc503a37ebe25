package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.Vector;
import org.junit.Test;
import standin.TienLen;
import unnamed.DiceTable;
import unnamed.GameTable;

public class TienLenTest extends GameTest {
	private static String bubble(int playerId) {
		return String.join(" ", (String[]) GameHost.field(GameTable.findPlayer(playerId).bubble, "lines"));
	}

	/** Moves the cursor left until it is on card k of the hand, as the player watches it. */
	private void toCard(int k) {
		for (int i = 0; i < 13 && DiceTable.getInstance().slot != k; i++)
			host.key("DPAD_LEFT");
	}

	private void skip() {
		host.key("BACK"); // skip round
		host.frames(5);
		assertEquals("Are you sure to skip?", GameHost.message());
		host.tap(gCanvas.centerX, gCanvas.height - 28 * screen.BaseScreen.scale); // Yes
		assertTrue(host.until(() -> DiceTable.getInstance().seat != -1, 100)); // the 49 reply
	}

	@Test
	public void aRoundAgainstTheBotToItsEnd() throws Exception {
		// a deal where alice holds the 3 of spades and a card under bella's lowest
		int seed = 0;
		for (List<byte[]> h; (h = TienLen.deal(new Random(seed), 2)).get(0)[0] != 0 || h.get(0)[1] > h.get(1)[0];)
			seed++;
		host.server.tables.random = new Random(seed);
		host.beginWithBot(12, 3);
		TienLen game = (TienLen) host.server.tables.table(3, 1, 1).play;
		int alice = GameMidlet.gameState.id, bella = host.bot.playerId;

		// a tap on the right part of the last card, at the screen's edge, selects that card
		DiceTable table = DiceTable.getInstance();
		Vector<?> hand = (Vector<?>) GameHost.field(table, "hand");
		int handY = (Integer) GameHost.field(table, "handY");
		host.tap(gCanvas.width - 10, handY);
		assertEquals(hand.size() - 1, table.slot);
		assertTrue(((screen.CardSprite) hand.lastElement()).faceDown);
		host.tap(gCanvas.width - 10, handY); // and a second tap puts it back

		toCard(1);
		host.key("DPAD_UP"); // select the second card
		host.key("DPAD_CENTER"); // Fire
		assertEquals("You must fire with 3 ace", bubble(alice));
		host.key("DPAD_UP");
		toCard(0);
		host.key("DPAD_UP"); // the 3 of spades
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> DiceTable.getInstance().seat == bella, 300));
		assertEquals(1, host.server.countReceived(21));
		assertEquals(12, ((Vector<?>) GameHost.field(DiceTable.getInstance(), "hand")).size());

		byte lowest = game.hands.get(1)[0];
		host.bot.send(GameHost.message(21, "b:1", "b:1", "b:1", "b:" + lowest));
		assertTrue(host.until(() -> DiceTable.getInstance().seat == alice, 100));
		assertEquals(lowest, ((byte[]) GameHost.field(DiceTable.getInstance(), "rolledValues"))[0]);
		toCard(0);
		host.key("DPAD_UP"); // alice's lowest card left, under bella's
		host.key("DPAD_CENTER");
		assertEquals("other ace or smaller", bubble(alice));
		host.key("DPAD_UP");
		skip();
		assertEquals(1, host.server.countReceived(49));
		assertEquals("skip round", bubble(alice));

		host.bot.send(GameHost.message(49, "b:1", "b:1")); // bella leads, and passes
		assertTrue(host.until(() -> DiceTable.getInstance().seat == alice, 100));
		assertEquals("skip round", bubble(bella));
		assertEquals(alice, DiceTable.getInstance().seat);
		skip();
		// now bella leads her lowest card each round and alice skips, until bella's hand is empty
		while (game.hands.get(1).length > 0) {
			host.bot.send(GameHost.message(21, "b:1", "b:1", "b:1", "b:" + game.hands.get(1)[0]));
			assertTrue(host.until(() -> DiceTable.getInstance().seat == GameMidlet.gameState.id || GameTable.locked, 100));
			if (game.hands.get(1).length > 0)
				skip();
		}
		assertTrue(host.until(() -> GameTable.findPlayer(bella).getCoins() == 5100, 100));
		assertEquals("Win +100", bubble(bella));
		assertEquals(12, ((Vector<?>) GameHost.field(DiceTable.getInstance(), "opponentDice")).size()); // alice's hand shown
		assertEquals(4900, host.server.accounts.get("alice").coins);
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 4900, 100)); // the loser's own coins line
		assertTrue(GameTable.locked);
	}
}
