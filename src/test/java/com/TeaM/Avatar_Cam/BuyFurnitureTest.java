/*
 * Buys the first chair of the catalogue from alice's house menu, places it at cell 6, 3 and pays
 * in coins. It checks the server's house record, alice's balance on the server and in the client,
 * and the client's furniture list.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Houses;

public class BuyFurnitureTest extends HouseTest {
	@Test
	public void aPieceFromTheCatalogueIsPaidForAndStandsWhereItWasPlaced() throws Exception {
		home();
		// Balance before the purchase, to check the 1000-coin charge.
		int coins = host.server.accounts.get("alice").coins;
		softKey(0);
		choose("Decorate house");
		choose("Buy Furniture");
		choose("Chair");
		assertTrue(host.until(() -> gCanvas.transition.active, 100));
		// The catalogue is opened by a transition; the frames let it finish before picking.
		host.frames(10);
		pick(0); // Wooden chair: 1000 coins or 2 gold
		cell(6, 3);
		softKey(1); // Set
		assertTrue(GameHost.message().startsWith("choose kind of money"));
		answer("Coin");
		// Waits until the server's house for id 1000 holds the new piece, which must be of kind 3
		// at the chosen cell.
		assertTrue(host.until(() -> host.server.houses.house(1000).furniture.size() == 1, 100));
		Houses.Piece p = host.server.houses.house(1000).furniture.get(0);
		assertEquals(3, p.kind);
		assertEquals(6, p.x);
		assertEquals(3, p.y);
		assertEquals(coins - 1000, host.server.accounts.get("alice").coins);
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == coins - 1000, 100));
		assertEquals(1, ((java.util.Vector<?>) GameHost.field(unnamed.HouseScreen.instance, "furniture")).size());
		host.shot("bought");
	}
}
