package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Wire;

public class WalkTest extends GameTest {
	@Test
	public void keysAndTapsWalkAndSitAndTheOthersSeeEachStep() throws Exception {
		host.bot("bella", "secret");
		host.botEnters(11);
		host.login("alice", "secret");
		host.enterArea(3);
		int x = GameMidlet.gameState.x;
		host.key("DPAD_RIGHT"); // turns
		host.key("DPAD_RIGHT"); // steps
		assertTrue(GameMidlet.gameState.x > x);
		Wire.Msg moved = host.bot.await(54, 5000);
		assertNotNull(moved);
		assertEquals(1000, moved.in.readInt());

		host.bot.drain();
		host.tapCell(5, 6); // the seat, in the same row
		assertTrue(host.until(() -> GameMidlet.gameState.state == 2, 200));
		Wire.Msg sat = host.bot.await(57, 5000);
		assertEquals(1000, sat.in.readInt());
		assertEquals(2, sat.in.readByte());
		host.tapCell(3, 4); // ground: a path there
		assertTrue(host.until(() -> GameMidlet.gameState.x / 24 == 3 && GameMidlet.gameState.y / 24 == 4, 200));
		assertTrue(host.until(() -> host.server.sessionOf(1000).y / 24 == 4, 50));
		for (int i = 0; i < 100; i++)
			host.key("DPAD_RIGHT"); // along row 4 to the map's right edge
		host.frames(30); // the view settles
		int viewX = unnamed.MapCamera.getInstance().viewX, at = GameMidlet.gameState.x * screen.BaseScreen.scale;
		assertTrue(viewX <= at && at < viewX + gCanvas.width); // the view followed the player
		host.tapCell(2, 3); // under the exit of row 2
		assertTrue(host.until(() -> GameMidlet.gameState.interaction == 0 && GameMidlet.gameState.y / 24 == 3, 200));
		for (int i = 0; i < 30; i++)
			host.key("DPAD_UP"); // onto the exit, to the wall above it, and no farther
		assertTrue(GameMidlet.gameState.y >= 0);

	}
}
