/*
 * Walks alice to the farm village's counter and moves coins from the main account to the farm
 * account and back. After each transfer it checks the shown message, the client's two balances and
 * the server's books. A refused amount in between is expected to leave both accounts alone.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;
import screen.RechargeScreen;
import unnamed.TabbedPopup;

public class TransferTest extends GameTest {
	/**
	 * Picks the highlighted direction with the select soft key, then answers the amount prompt it
	 * opens.
	 */
	private void transfer(String amount) {
		host.softKey(1); // select
		host.answer(amount);
	}

	@Test
	public void bothWaysMoveMoneyBetweenTheMainAndTheFarmAccount() {
		host.login("alice", "secret");
		host.goTo(6);
		assertTrue(host.until(() -> MapScreen.currentLevel == 25, 400)); // the farm village
		host.frames(20);
		host.tapCell(3, 4); // the counter
		RechargeScreen screen = RechargeScreen.getInstance();
		assertTrue(host.until(() -> gCanvas.currentScreen == screen, 200));
		assertEquals("Transfer money", GameHost.field(TabbedPopup.getInstance(), "text"));
		transfer("700"); // Main Acc to Farm Acc
		assertTrue(host.until(() -> "700 coins moved to the farm account.".equals(GameHost.message()), 100));
		// 4300 and 1200 are what 5000 main and 500 farm coins become when 700 moves across.
		assertEquals(4300, GameMidlet.gameState.getCoins());
		assertEquals(1200, GameMidlet.gameState.coinValues[1]);
		host.key("DPAD_CENTER");
		host.key("DPAD_DOWN"); // Farm Acc to Main Acc
		transfer("5000");
		assertEquals("not enough money", GameHost.message());
		host.key("DPAD_CENTER");
		transfer("200");
		assertTrue(host.until(() -> "200 coins moved to the main account.".equals(GameHost.message()), 100));
		assertEquals(4500, host.server.accounts.get("alice").coins);
		assertEquals(1000, host.server.farm.farm(1000).balance);
		// Only the two accepted transfers arrive as 75; the 5000 asked of a 1200 farm balance
		// never reaches the server.
		assertEquals(2, host.server.countReceived(75));
		host.key("DPAD_CENTER");
		host.key("DPAD_RIGHT"); // the balance page
		assertEquals(1, GameHost.field(screen, "step"));
		assertEquals(4500, GameMidlet.gameState.getCoins());
		assertEquals(1000, GameMidlet.gameState.coinValues[1]);
	}
}
