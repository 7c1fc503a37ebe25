/*
 * Places a piece of furniture in alice's house 1000, then sells it through "Decorate house" and
 * "Move, sell". It checks that the piece leaves both client and server and that its two floor
 * cells are free again. Half its price, 1500 coins, must reach both the server's and the client's
 * balance.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import screen.MapScreen;
import standin.Houses;
import unnamed.HouseScreen;

public class SellFurnitureTest extends HouseTest {
	@Test
	public void aSoldPieceGoesAndHalfItsPriceComesBack() throws Exception {
		// This is the piece that the later select at column 2, row 3 finds.
		host.server.houses.house(1000).furniture.add(new Houses.Piece(4, 2, 3, 0));
		home();
		int coins = host.server.accounts.get("alice").coins;
		softKey(0);
		choose("Decorate house");
		choose("Move, sell");
		// An empty cell first: the client answers "No furniture here" and sells nothing.
		select(6, 3);
		assertEquals("No furniture here", GameHost.message());
		softKey(1);
		select(2, 3);
		choose("sell");
		assertEquals("Do you want to sell this item ?", GameHost.message());
		answer("Yes");
		assertTrue(host.until(() -> ((Vector<?>) GameHost.field(HouseScreen.instance, "furniture")).isEmpty(), 100));
		// the sofa's two cells are free floor again once the sale is confirmed
		assertEquals(39, MapScreen.tileFlags[3 * MapScreen.mapCols + 2]);
		assertEquals(39, MapScreen.tileFlags[3 * MapScreen.mapCols + 3]);
		assertTrue(host.server.houses.house(1000).furniture.isEmpty());
		// The server's credit is checked at once against the balance read before the sale; the
		// client's figure may lag, hence the wait.
		assertEquals(coins + 1500, host.server.accounts.get("alice").coins);
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == coins + 1500, 100));
	}
}
