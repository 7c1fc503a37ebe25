package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;
import unnamed.HouseScreen;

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
		// up to the wall row 0, then up once more: nothing is thrown, the cursor stays there and the house on screen
		for (int i = 0; i < 20 && (int) GameHost.field(HouseScreen.instance, "tileY") > 0; i++)
			host.key("DPAD_UP");
		assertEquals(0, GameHost.field(HouseScreen.instance, "tileY"));
		String log = GameHost.stderr(() -> host.key("DPAD_UP"));
		assertFalse(log, log.contains("Exception"));
		assertEquals(HouseScreen.instance, gCanvas.currentScreen);
		assertEquals(0, GameHost.field(HouseScreen.instance, "tileY"));
		if (screen.ChatScreen2.chatOpen)
			softKey(0); // the keys opened the chat box
		int coins = host.server.accounts.get("alice").coins;
		softKey(2); // finish
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Your house is decorated"), 200));
		assertEquals(2, host.server.houses.house(1000).tiles[33]);
		assertEquals(coins - 300, host.server.accounts.get("alice").coins);
		assertEquals(coins - 300, GameMidlet.gameState.getCoins());
		host.shot("floor");
	}
}
