/*
 * Enters shop 1 from Green Park and checks the level, the server's session, the counter's panel
 * and the exit confirmation. Leaving puts alice back on level 11, on ground she can walk down
 * from. Each of Downtown's five shop doors is then opened and left the same way, returning to
 * level 9.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import screen.MapScreen;
import screen.ShopScreen;

public class ShopEnterTest extends ShopsTest {
	@Test
	public void theDoorOpensTheShopTheCounterItsPanelAndTheWayOutLeadsBack() {
		toPark();
		tapCell(11, 2); // the door of shop 1 (tile 57)
		assertTrue(host.until(() -> gCanvas.currentScreen == ShopScreen.instance, 100));
		assertEquals(57, MapScreen.currentLevel);
		// Inside the shop, the server's session for id 1000 shows service 8.
		assertEquals(8, host.server.sessionOf(1000).service);
		tapCell(10, 1); // the counter (tile 27)
		assertTrue((Boolean) GameHost.field(ShopScreen.instance, "open"));
		softKey(2); // Close
		tapCell(12, 8); // the way out (tile 12)
		assertEquals("do you want to exit ?", GameHost.message());
		yes();
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen && MapScreen.currentLevel == 11, 200));
		// Leaving sets the session's area back to 11.
		assertEquals(11, host.server.sessionOf(1000).area);
		assertEquals(-1, FriendScreen.pendingMode);
		int y = GameMidlet.gameState.y;
		// A y that grows after three presses shows the avatar was put on walkable ground below the
		// door.
		for (int i = 0; i < 3; i++)
			host.key("DPAD_DOWN"); // out on the ground below the door, not in a wall
		assertTrue(GameMidlet.gameState.y > y);
		assertEquals(11, MapScreen.currentLevel);

		host.key("MENU");
		host.choose("Exit");
		host.enterArea(2); // Downtown: the doors of shops 2, 3, 6, 7 and 8
		// Each pair is a door column on row 2 and the shop number, whose level is 56 plus that
		// number: shop 2 gives 58, just as shop 1 gave 57.
		for (int[] door : new int[][] {{4, 2}, {6, 3}, {8, 6}, {12, 7}, {14, 8}}) {
			tapCell(door[0], 2);
			assertTrue(host.until(() -> gCanvas.currentScreen == ShopScreen.instance && MapScreen.currentLevel == 56 + door[1], 100));
			tapCell(10, 1);
			// Tapping the counter loads the shop's goods, so the list must not be empty.
			assertFalse(ShopScreen.instance.items.isEmpty()); // the shop's goods
			softKey(2);
			tapCell(12, 8);
			yes();
			assertTrue(host.until(() -> gCanvas.currentScreen instanceof FriendScreen && MapScreen.currentLevel == 9, 200));
		}
	}
}
