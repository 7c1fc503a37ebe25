package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Test;
import screen.CardRules;
import standin.TienLen;
import unnamed.GameTable;

public class SpecialHandTest extends GameTest {
	@Test
	public void aSpecialHandAtTheDealIsReportedAndWins() throws Exception {
		int seed = 0;
		while (!CardRules.isSpecialHand(TienLen.sprites(TienLen.deal(new Random(seed), 2).get(0))))
			seed++;
		host.server.tables.random = new Random(seed);
		host.beginWithBot(12, 3);
		assertTrue(host.until(() -> host.server.countReceived(53) == 1, 100));
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 5100, 100));
		assertTrue(GameTable.locked);
		assertEquals(4900, host.server.accounts.get("bella").coins);
		// Two bytes, then four more, then the 13 cards of alice's hand.
		assertTrue(host.bot.await(53, 1000).data.length == 2 + 4 + 13); // bella sees alice's hand
	}
}
