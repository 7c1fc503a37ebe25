/*
 * Checks that entering the Houses Area sends -67 starting with byte 0, and that the own house's
 * row becomes areaId. The tile sheet is fetched once with -73 and written to avatarTileMap. After
 * the house screen instance is cleared, a second visit sends -67 again but no second -73, and
 * going home still works.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import screen.CityMapScreen;
import screen.FriendScreen;
import unnamed.HouseScreen;

public class HousesAreaTest extends HouseTest {
	@Test
	public void theHousesAreaKeepsTheOwnRowAndTheTileSheetAfterANewStart() throws Exception {
		housesArea();
		assertEquals(FriendScreen.getInstance(), gCanvas.currentScreen);
		assertEquals(0, sent(-67).get());
		assertEquals(host.server.houses.house(1000).row, GameMidlet.gameState.areaId);
		assertEquals(1, host.server.countReceived(-73));
		assertTrue(new File(host.activity.getFilesDir(), "avatarTileMap").length() > 4);

		softKey(0);
		choose("Exit");
		assertTrue(host.until(() -> gCanvas.currentScreen == CityMapScreen.getInstance(), 300));
		HouseScreen.instance = null; // as after a new start: no screen holds the sheet
		host.goTo(0);
		host.until(() -> host.server.countReceived(-67) == 2 && gCanvas.popup == null, 300);
		assertEquals(2, host.server.countReceived(-67));
		// Still one: the sheet now comes from the saved file, not from the server.
		assertEquals(1, host.server.countReceived(-73));
		plot(host.server.houses.house(1000).row);
		choose("Go home");
		assertTrue(host.until(() -> gCanvas.currentScreen == HouseScreen.instance, 300));
	}
}
