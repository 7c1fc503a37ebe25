package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import screen.MapScreen;

public class LeaveHouseTest extends HouseTest {
	@Test
	public void exitGoesBackToTheHousesArea() throws Exception {
		home();
		softKey(0);
		choose("Exit");
		assertTrue(host.until(() -> MapScreen.currentLevel == 21 && gCanvas.currentScreen == FriendScreen.getInstance(), 300));
		assertEquals(21, sent(50).get());
		assertEquals(21, host.server.sessionOf(1000).area);
	}
}
