package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;

public class FloorTest extends HouseTest {
	@Test
	public void floorAndWallpaperArePaintedAndKeptByTheServer() throws Exception {
		home();
		softKey(0);
		choose("Decorate house");
		choose("Floor, wallpaper");
		assertTrue(host.until(() -> gCanvas.transition.active, 200));
		host.frames(10);
		pick(2); // Red carpet, a floor tile
		cell(3, 3);
		softKey(1); // Set
		assertEquals(2, MapScreen.tileIds[33]);
		cell(3, 1);
		softKey(1);
		assertEquals("You can not put it here.", GameHost.message());
		softKey(1);
		int coins = host.server.accounts.get("alice").coins;
		softKey(2); // finish
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Your house is decorated"), 200));
		assertEquals(2, host.server.houses.house(1000).tiles[33]);
		assertEquals(coins - 300, host.server.accounts.get("alice").coins);
		assertEquals(coins - 300, GameMidlet.gameState.getCoins());
		host.shot("floor");
	}
}
