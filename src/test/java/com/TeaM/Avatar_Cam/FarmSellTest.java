/*
 * Puts ten carrots into the own farm's store, opens the warehouse and sells them. It checks the
 * message, the coin balance on both client and server, and that the sell list and the store are
 * left empty.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import standin.Farm;
import unnamed.GridMenu;

public class FarmSellTest extends GameTest {
	@Test
	public void warehouseSellsTheCarrotsIntoTheFarmBalance() throws Exception {
		Farm.State farm = host.server.farm.farm(1000);
		farm.products.put(0, 10); // ten carrots in store
		host.login("alice", "secret");
		assertTrue(FarmTiles.enterOwnFarm(host));
		assertEquals(1, FarmScreen.sellList.size());
		FarmTiles.tap(host, 10, 6); // the warehouse
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 200));
		host.key("DPAD_CENTER"); // sell
		assertEquals("Do you want to sell products ?", GameHost.message());
		FarmTiles.answer(host, "Yes");
		// Ten carrots fetch 150 coins, 15 each, raising 500 to 650.
		assertTrue(host.until(() -> "product sell money 150 Coins".equals(GameHost.message()), 100));
		assertEquals(650, GameMidlet.gameState.coinValues[1]);
		assertEquals(650, farm.balance);
		assertTrue(FarmScreen.sellList.isEmpty());
		assertTrue(farm.products.isEmpty());
	}
}
