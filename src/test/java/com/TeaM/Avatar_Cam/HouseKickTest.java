/*
 * The owner kicks a visiting bot: the client sends -69 with the visitor's id 1002 and the bot
 * receives -69. Once the bot replies, the visitor vanishes from the map and its session is back in
 * area 21.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;

public class HouseKickTest extends HouseTest {
	@Test
	public void theOwnerSendsAVisitorAway() throws Exception {
		home();
		assertNotNull(botVisits(1000));
		assertTrue(host.until(() -> MapScreen.findPlayer(1002) != null, 100));
		softKey(0);
		choose("Kick");
		choose("bella");
		assertNotNull(host.bot.await(-69, 3000));
		assertEquals(1002, sent(-69).getInt());
		host.bot.send(GameHost.message(50, "b:21", "b:0", "s:0", "s:0")); // the kicked client's OK
		assertTrue(host.until(() -> MapScreen.findPlayer(1002) == null, 100));
		assertEquals(21, host.server.sessionOf(1002).area);
	}
}
