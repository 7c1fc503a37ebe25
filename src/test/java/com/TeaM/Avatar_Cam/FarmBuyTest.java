/*
 * Buys two carrot seeds with coins at the village's farm shop. It then tries to buy a cow in gold,
 * which fails, and buys it in coins instead. Finally it buys one more plot of land in gold on the
 * own farm. Each purchase is checked on both the client's coin counts and the server's farm state.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import screen.MapScreen;
import standin.Farm;
import unnamed.GridMenu;

public class FarmBuyTest extends GameTest {
	@Test
	public void seedsAndACowAtTheShopThenOneMorePlot() throws Exception {
		Farm.State farm = host.server.farm.farm(1000);
		host.login("alice", "secret");
		host.goTo(6);
		assertTrue(host.until(() -> MapScreen.currentLevel == 25, 400));
		host.frames(20);
		FarmTiles.tap(host, 8, 2); // the farm shop: Seeds, Item, Warehouse
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 200));
		host.key("DPAD_CENTER"); // Carrot: how many
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		host.key("DPAD_CENTER"); // two
		// Paying in coins takes the held seeds from 3 to 5 and the coins from 500 to 480.
		FarmTiles.answer(host, " Coin");
		assertTrue(host.until(() -> host.server.countReceived(62) == 1, 100));
		assertTrue(host.until(() -> farm.seeds.get(0) == 5, 100));
		assertTrue(host.until(() -> GameMidlet.gameState.coinValues[1] == 480, 100));
		for (int i = 0; i < 3; i++)
			host.key("DPAD_RIGHT"); // the Cow
		host.key("DPAD_CENTER");
		FarmTiles.answer(host, " gold"); // 15 gold: more than alice has
		assertEquals("not enough money", GameHost.message());
		host.key("DPAD_CENTER");
		host.key("DPAD_CENTER");
		FarmTiles.answer(host, " Coin");
		assertTrue(host.until(() -> host.server.countReceived(71) == 1, 100));
		// 480 less the cow's 300 coins leaves 180, and the farm now holds three animals where it
		// started with two.
		assertTrue(host.until(() -> GameMidlet.gameState.coinValues[1] == 180, 100));
		assertEquals(3, farm.animals.size());
		host.key("BACK"); // Close
		FarmTiles.tap(host, 10, 2);
		// Cell (10, 2) is the own gate, as in FarmTiles.enterOwnFarm. Level 24 with no interaction
		// running means the player has arrived.
		assertTrue(host.until(() -> MapScreen.currentLevel == 24 && GameMidlet.gameState.interaction == 0, 300));
		FarmTiles.face(host, 2, 2); // the cell after the last plot
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Buy land"), 100));
		FarmTiles.answer(host, " gold");
		// The six starting plots become seven once the land is bought.
		assertTrue(host.until(() -> FarmScreen.plots.size() == 7, 100));
		assertEquals(7, farm.plots.size());
		assertEquals(1, host.server.countReceived(70)); // the land bought in gold, then the farm again (61)
		assertEquals(0, GameMidlet.gameState.coinValues[2]); // 10 gold paid
	}
}
