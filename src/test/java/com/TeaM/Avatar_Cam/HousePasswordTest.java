/*
 * Sets a house password through the input box, then has the bot try to visit. A first visit with
 * no password gets no reply. A wrong password is refused, and the right one lets the bot in.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;

public class HousePasswordTest extends HouseTest {
	@Test
	public void aLaterVisitNeedsThePassword() throws Exception {
		home();
		softKey(0);
		choose("Set password");
		typeInBox("rose");
		assertTrue(host.until(() -> "Your house password is set.".equals(GameHost.message()), 100));
		assertEquals("rose", host.server.houses.house(1000).password);

		// With a password set, the visit gets no -65. The bot gets -75 naming house 1000 instead.
		assertNull(botVisits(1000));
		assertEquals(1000, host.bot.received.stream().filter(m -> m.id == -75).findFirst().get().in.readInt());
		// "lily" is answered with -9 "Wrong password.", so only the second try with "rose" earns
		// -65.
		host.bot.send(GameHost.message(-75, "b:1", "u:lily", "i:1000"));
		assertEquals("Wrong password.", host.bot.await(-9, 3000).in.readUTF());
		host.bot.send(GameHost.message(-75, "b:1", "u:rose", "i:1000"));
		assertNotNull(host.bot.await(-65, 3000));
		assertTrue(host.until(() -> MapScreen.findPlayer(1002) != null, 100));
	}
}
