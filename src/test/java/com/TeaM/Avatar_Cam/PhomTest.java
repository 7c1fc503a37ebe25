package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import screen.CardSprite;
import standin.Phom;
import unnamed.GameTable;

public class PhomTest extends PhomJob {
	private static final List<Integer> RUN = List.of(17, 21, 25, 29);
	private Phom play;

	/** The bot draws and discards the first card it holds outside its run. */
	private void botTurn() throws Exception {
		bot(63);
		List<Integer> hand = play.hands.get(1002);
		for (int c : hand)
			if (!RUN.contains(c)) {
				bot(21, c);
				return;
			}
	}

	/** Alice discards her highest card outside the eaten meld. */
	private void discard() {
		int high = -1;
		for (CardSprite c : hand())
			if (c.value > high && c.group == 0)
				high = c.value;
		select(high);
		assertEquals("Fire", center());
		int sent = host.server.countReceived(21);
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> host.server.countReceived(21) == sent + 1, 50));
		host.frames(30);
	}

	private void get() {
		assertEquals("get", game.rightCommand.label);
		host.tap(gCanvas.width - 20, gCanvas.height + gCanvas.bottomBarHeight / 2);
		// the card drawn lands in the hand, then Fire (or down Phom) shows
		assertTrue(host.until(() -> "Fire".equals(center()) || "down Phom".equals(center()), 100));
	}

	@Test
	public void aRoundOfPhomWithTheBot() throws Exception {
		// the stand-in's shuffle: the bot starts; its 49 makes a set with alice's 50, 51
		deal(786);
		play = (Phom) host.server.tables.table(7, 1, 1).play;
		assertSame(game, gCanvas.currentScreen);
		assertEquals(9, java.util.Arrays.stream(hand()).filter(c -> c.value != -1).count());
		// a tap on a card raises it (selected) and it stays raised; a second tap lowers it
		for (int flag : new int[] {0, -1}) {
			host.tap(cardX(2), hand()[2].y);
			for (int frame = 0; frame < 2; frame++) {
				host.frames(1);
				assertEquals(flag, ((int[]) GameHost.field(game, "selectedFlags"))[2]);
			}
		}

		bot(21, 49);
		assertEquals(49, GameHost.field(game, "lastCard"));
		assertEquals("eat", center());
		select(50);
		select(51);
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "Fire".equals(center()), 100));
		assertEquals(1, host.server.countReceived(64));
		assertTrue(play.eaten.get(1000).contains(49));
		discard();
		for (int round = 0; round < 2; round++) {
			botTurn();
			get();
			if (round == 0) {
				// the turn time runs out while Fire shows: the highest free card is discarded, once
				int sent = host.server.countReceived(21);
				GameTable.timerNow -= GameTable.turnCountdown + 1;
				assertTrue(host.until(() -> host.server.countReceived(21) > sent, 50));
				host.frames(30);
				assertEquals(sent + 1, host.server.countReceived(21));
			} else
				discard();
		}
		assertEquals(4, host.server.countReceived(63)); // two gets each

		// the bot lays down a run and attaches to it, then discards
		bot(63);
		bot(65, 17, 21, 25);
		bot(67, 17, 21, 25, 29);
		int[][] rows = (int[][]) GameHost.field(game, "meldRows");
		assertEquals(RUN, List.of(rows[1][0], rows[1][1], rows[1][2], rows[1][3]));
		botTurn();

		get();
		assertEquals("down Phom", center());
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "Fire".equals(center()), 100));
		assertTrue(play.melds.get(1000).get(0).containsAll(List.of(49, 50, 51)));
		discard();
		// the eaten card left the bot's row short: it plays once more, and the game ends
		botTurn();
		assertTrue(host.until(() -> "Go on".equals(center()), 100));
		int[] scores = (int[]) GameHost.field(game, "scores");
		assertEquals(1, host.server.countReceived(65) - 1);
		assertTrue(scores[0] >= 0 && scores[1] >= 0);
	}
}
