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
		int y = GameMidlet.gameState.y;
		for (int i = 0; i < 3; i++)
			host.key("DPAD_DOWN"); // out on the ground below the plot, not in a wall
		assertTrue(GameMidlet.gameState.y > y);
		// Home again, and out on foot: a floor cell is walked to, a wall is not, the door leaves.
		plot(host.server.houses.house(1000).row);
		choose("Go home");
		inside();
		host.tapCell(2, 3);
		assertTrue(host.until(() -> GameMidlet.gameState.x / 24 == 2 && GameMidlet.gameState.y / 24 == 3, 300));
		host.tapCell(2, 1);
		host.frames(30);
		assertEquals(3, GameMidlet.gameState.y / 24);
		int sent = host.server.countReceived(50);
		host.tapCell(4, 6);
		assertTrue(host.until(() -> MapScreen.currentLevel == 21 && gCanvas.currentScreen == FriendScreen.getInstance(), 300));
		assertEquals(sent + 1, host.server.countReceived(50));
		assertEquals(21, sent(50).get());
	}
}
