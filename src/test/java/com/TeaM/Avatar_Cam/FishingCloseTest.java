/*
 * Casts from the row-5 spot with bella's bot on the spot beside it, then closes. The test checks
 * the 85 request, the return to the FriendScreen and the avatar's step away from the water. It
 * also checks that both the server and bella's bot see alice's line go.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import standin.Wire;

/** Close: 85 goes out, the avatar steps away from the water and the spot is free; bella sees the line go. */
public class FishingCloseTest extends FishingJob {
	@Test
	public void close() throws Exception {
		enter();
		botAtSpot(3);
		tapSpot(5);
		host.until(() -> gCanvas.popup == null, 100);
		int x = GameMidlet.gameState.x, y = GameMidlet.gameState.y, me = GameMidlet.gameState.id;
		host.key("DPAD_CENTER");
		host.frames(20);
		host.key("BACK"); // Close
		assertTrue(host.until(() -> host.server.countReceived(85) == 1, 50));
		assertSame(FriendScreen.getInstance(), gCanvas.currentScreen);
		// The step away moves 18 pixels right and 10 up, and the state returns to 0.
		assertEquals(x + 18, GameMidlet.gameState.x);
		assertEquals(y - 10, GameMidlet.gameState.y);
		assertEquals(0, GameMidlet.gameState.state);
		assertFalse(host.server.fishing.lines.containsKey(me));
		Wire.Msg gone = host.bot.await(85, 3000);
		assertNotNull(gone);
		assertEquals(me, gone.in.readInt());
	}
}
