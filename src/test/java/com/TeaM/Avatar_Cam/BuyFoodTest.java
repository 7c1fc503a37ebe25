package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.GridMenu;

public class BuyFoodTest extends GameTest {
	@Test
	public void theFoodCounterSellsForTheServersPriceOrShowsItsRefusal() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		host.tapCell(8, 5); // the food counter
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		// a tap just below the grid, on the item panel, neither selects a cell nor asks to buy
		host.frames(10); // the grid settles
		unnamed.ScrollGrid grid = gCanvas.cameraState;
		host.tap((Integer) GameHost.field(grid, "viewX") + 8,
				(Integer) GameHost.field(grid, "viewY") + (Integer) GameHost.field(grid, "marginY") + 5);
		assertEquals(0, GridMenu.selectedIndex);
		assertNull(GameHost.message());
		host.key("DPAD_CENTER"); // the sandwich
		assertEquals("do you want to buy?", GameHost.message());
		host.yes();
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 4700, 100));
		assertEquals(4700, host.server.accounts.get("alice").coins);

		host.server.accounts.get("alice").coins = 100;
		host.key("DPAD_CENTER");
		host.yes();
		assertTrue(host.until(() -> "You need 300 coins for Sandwich.".equals(GameHost.message()), 100));
		assertEquals(100, host.server.accounts.get("alice").coins);

		host.softKey(1); // OK
		host.softKey(2); // Close
		host.server.accounts.get("alice").coins = 1000;
		host.tapCell(14, 2); // the pet food counter: the second list
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		host.cell(1); // the pet biscuit
		assertEquals("do you want to buy?", GameHost.message());
		host.yes();
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 800, 100));
		assertEquals(800, host.server.accounts.get("alice").coins);
	}
}
