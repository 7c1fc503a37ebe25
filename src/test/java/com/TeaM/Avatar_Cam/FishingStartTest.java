package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import screen.TossEffectScreen;

/** Start: a spot bella holds is refused; once she closes it, alice's 86 opens the fishing screen. */
public class FishingStartTest extends FishingJob {
	@Test
	public void startOnASpot() throws Exception {
		enter();
		botAtSpot(5);
		tapSpot(5);
		assertTrue(host.until(() -> "bella is fishing at this spot.".equals(GameHost.message()), 100));
		assertEquals(2, host.server.countReceived(86)); // bella's and alice's
		host.key("DPAD_CENTER");
		host.frames(5);
		assertSame(FriendScreen.getInstance(), gCanvas.currentScreen);

		// The bot waits for its own 85 reply, so the spot is free before alice taps again.
		host.bot.send(GameHost.message(85));
		host.bot.await(85, 3000);
		tapSpot(5);
		assertTrue(host.until(() -> gCanvas.currentScreen == TossEffectScreen.getInstance() && gCanvas.popup == null, 100));
		assertEquals(3, host.server.countReceived(86));
		assertEquals("toss", gCanvas.currentScreen.centerCommand.label);
		assertEquals(4, host.server.fishing.lines.get(GameMidlet.gameState.id).col);
	}
}
