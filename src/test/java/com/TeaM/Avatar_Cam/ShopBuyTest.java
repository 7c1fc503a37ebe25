/*
 * Buys clothes in two shops. In Green Park's shop 1 it browses by filter, and the client's own
 * balance check refuses a 9000-coin suit. It then buys a 2500-coin jacket, which the server
 * charges through one -24 and both sides then wear. In Downtown's shop 2 it pays 5 of alice's 10
 * gold for curly hair.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import screen.DataStore;
import screen.FriendScreen;
import screen.MapScreen;
import screen.ShopScreen;
import unnamed.BaseElement;
import unnamed.Unit2;

public class ShopBuyTest extends ShopsTest {
	/**
	 * Returns the shop item under the cursor, using the private selectedIndex read by reflection
	 * and unboxed to an index.
	 */
	private BaseElement selected() {
		return (BaseElement) ShopScreen.instance.items.get((Integer) GameHost.field(ShopScreen.instance, "selectedIndex"));
	}

	/**
	 * Finds the item the unit holds in the slot named by the code's own flags and compares its
	 * code with the given one.
	 */
	private boolean wears(Unit2 unit, int code) {
		return DataStore.findBySlot(DataStore.getElement(code).flags, unit.slots).code == code;
	}

	@Test
	public void browseThenBuyWithTheClientsCheckAndTheStandInsPrice() {
		toPark();
		tapCell(11, 2);
		assertTrue(host.until(() -> gCanvas.currentScreen == ShopScreen.instance, 100));
		tapCell(10, 1);
		Unit2 preview = (Unit2) GameHost.field(ShopScreen.instance, "avatar");
		assertEquals("PantsRed trousers", GameHost.field(ShopScreen.instance, "label")); // filter 10: trousers
		host.key("DPAD_DOWN"); // filter 10 -> 20: tops
		assertEquals(20, GameHost.field(ShopScreen.instance, "filterType"));
		host.key("DPAD_RIGHT");
		assertEquals("Silk suit", DataStore.getName(selected()));
		assertEquals("ShirtSilk suit", GameHost.field(ShopScreen.instance, "label"));
		// The preview avatar already wears the highlighted suit; the selected element's offsetY is
		// passed as the item code.
		assertTrue(wears(preview, selected().offsetY));
		softKey(1); // Purchase: coins or gold
		host.key("DPAD_CENTER"); // " Coin": 9000 is more than the 5000 held
		assertEquals("not enough money", GameHost.message());
		host.key("DPAD_CENTER");
		host.key("DPAD_LEFT");
		assertEquals("Leather jacket", DataStore.getName(selected()));
		softKey(1);
		host.key("DPAD_CENTER"); // "Yes" for 2500 coins
		assertTrue(host.until(() -> "You bought Leather jacket.".equals(GameHost.message()), 100));
		assertEquals(1, host.server.countReceived(-24));
		// Server and client both drop from 5000 to 2500.
		assertEquals(2500, host.server.accounts.get("alice").coins);
		assertEquals(2500, GameMidlet.gameState.getCoins());
		assertTrue(wears(GameMidlet.gameState, 7));
		assertTrue(host.server.accounts.get("alice").worn.contains(7));

		// Closes the purchase notice, then the shop panel, before walking to the way out.
		host.key("DPAD_CENTER");
		softKey(2); // Close
		tapCell(12, 8); // the way out
		yes();
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen && MapScreen.currentLevel == 11, 200));
		host.key("MENU");
		host.choose("Exit");
		host.enterArea(2); // Downtown
		tapCell(4, 2); // the door of shop 2
		assertTrue(host.until(() -> gCanvas.currentScreen == ShopScreen.instance, 100));
		tapCell(10, 1);
		assertEquals("Curly hair", DataStore.getName(selected()));
		softKey(1);
		host.key("DPAD_CENTER"); // "Yes" for 5 gold, of the 10 held
		assertTrue(host.until(() -> "You bought Curly hair.".equals(GameHost.message()), 100));
		assertEquals(5, host.server.accounts.get("alice").gold);
		// The client's coinValues[2] follows the server's gold down to 5.
		assertEquals(5, GameMidlet.gameState.coinValues[2]);
		assertTrue(wears(GameMidlet.gameState, 8));
	}
}
