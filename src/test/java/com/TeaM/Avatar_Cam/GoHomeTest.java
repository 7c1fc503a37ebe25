/*
 * Seeds alice's house 1000 on the server with one changed floor tile and one furniture piece, goes
 * home, and checks that the house screen mirrors both.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import screen.MapScreen;
import standin.Houses;
import unnamed.HouseScreen;

public class GoHomeTest extends HouseTest {
	@Test
	public void goHomeBuildsTheHouseFromTheServersTilesAndFurniture() throws Exception {
		Houses.House own = host.server.houses.house(1000);
		own.tiles[25] = 2;
		own.furniture.add(new Houses.Piece(3, 6, 3, 0));
		home();
		assertEquals(HouseScreen.instance, gCanvas.currentScreen);
		assertEquals(1000, sent(-65).getInt());
		// The map level is 67 plus the house's row, so a house in row 2 loads level 69.
		assertEquals(67 + own.row, MapScreen.currentLevel);
		assertEquals(2, MapScreen.tileIds[25]);
		assertEquals(1, MapScreen.spritesFront.stream().filter(s -> s instanceof unnamed.Npc).count());
	}
}
