/*
 * Puts alice on the Fishing Area spot at row 5 and bella's bot on the spot at row 3, then casts.
 * It checks that both lines show, that bella's line belongs to another player and is not pending,
 * and that alice's launch timer has run out to -1.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Cast: "toss" sends 82; alice's line and bella's, who fishes beside her, show. */
public class FishingCastTest extends FishingJob {
	@Test
	public void cast() throws Exception {
		enter();
		botAtSpot(3);
		tapSpot(5);
		host.until(() -> gCanvas.popup == null, 100);
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> host.server.countReceived(82) == 1, 50));
		host.bot.send(GameHost.message(57, "b:2"));
		host.bot.send(GameHost.message(82));
		host.until(() -> line(host.bot.playerId) != null && line(GameMidlet.gameState.id) != null, 100);
		// Forty frames let both lines settle before their state is read.
		host.frames(40);
		assertNotNull(line(GameMidlet.gameState.id));
		assertTrue(line(host.bot.playerId).owner != GameMidlet.gameState);
		assertFalse((Boolean) GameHost.field(line(host.bot.playerId), "pending"));
		assertEquals(-1, (int) (Integer) GameHost.field(line(GameMidlet.gameState.id), "launchTimer"));
		host.shot("cast");
	}
}
