package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertTrue;

import java.util.Random;
import screen.CardSprite;
import unnamed.GameTable;
import unnamed.PhomGame;

/** Phom job tests: alice against the bot at the Phom table, with alice's hand and soft keys read. */
abstract class PhomJob extends GameTest {
	PhomGame game;

	/** The stand-in shuffles with the seed, and the game begins at the table. */
	void deal(long seed) throws Exception {
		host.server.tables.random = new Random(seed);
		host.beginWithBot(15, 0);
		host.frames(20);
		game = PhomGame.layoutPlayers();
	}

	/** The bot sends the message with room 1, table 1 and the cards, and the stand-in takes it. */
	void bot(int id, int... cards) throws Exception {
		String[] fields = new String[cards.length + 2];
		fields[0] = fields[1] = "b:1";
		for (int i = 0; i < cards.length; i++)
			fields[i + 2] = "b:" + cards[i];
		int before = host.server.countReceived(id);
		host.bot.send(GameHost.message(id, fields));
		assertTrue(host.until(() -> host.server.countReceived(id) > before, 50));
		host.frames(30);
	}

	CardSprite[] hand() {
		return (CardSprite[]) GameHost.field(game, "hand");
	}

	/** An x on the card at the slot, in its left part, which the next card does not cover. */
	int cardX(int slot) {
		return hand()[slot].x - GameTable.slotWidth / 2 + 3;
	}

	String center() {
		return game.centerCommand == null ? null : game.centerCommand.label;
	}

	/** The slot of the card in alice's hand. */
	int at(int card) {
		int i = 0;
		while (hand()[i].value != card)
			i++;
		return i;
	}

	void cursorTo(int slot) {
		for (int d = slot - game.slot; d != 0; d -= Integer.signum(d))
			host.key(d > 0 ? "DPAD_RIGHT" : "DPAD_LEFT");
	}

	/** Moves the cursor onto the card and raises it (selected). */
	void select(int card) {
		cursorTo(at(card));
		host.key("DPAD_UP");
	}
}
