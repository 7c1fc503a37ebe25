package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CityMapScreen;
import screen.MapScreen;
import unnamed.DropItem;
import unnamed.Unit2;

public class GoToPlaceTest extends GameTest {
	@Test
	public void eachPlaceShowsItsAreaWithThePlayersAndItemsThere() throws Exception {
		host.bot("bella", "secret");
		host.botEnters(11);
		host.login("alice", "secret");
		// Fishing Area, Downtown, VIP Zone and Jail Area, each left again by Menu > Exit
		int[] places = {1, 2, 4, 5}, areas = {13, 9, 12, 17};
		for (int i = 0; i < places.length; i++) {
			host.enterArea(places[i]);
			assertEquals(areas[i], MapScreen.currentLevel);
			host.key("MENU");
			host.choose("Exit");
			assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 200));
		}
		host.enterArea(3); // Green Park, where the bot stands and an item lies
		assertEquals(11, MapScreen.currentLevel);
		host.frames(30);
		assertTrue(MapScreen.actors.stream().anyMatch(a -> a instanceof Unit2 && "bella".equals(((Unit2) a).name)
				&& ((Unit2) a).x == 10 * 24 + 12 && ((Unit2) a).y == 4 * 24 + 12)); // standing where the stand-in put her
		assertTrue(MapScreen.actors.stream().anyMatch(a -> a instanceof DropItem));
		assertEquals(11, host.server.sessionOf(1000).area);
	}
}
