/*
 * Goes home, lets the bot visit, and checks that a line typed by the owner reaches the visitor as
 * message 55.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;

public class HouseChatTest extends HouseTest {
	@Test
	public void chatInTheHouseReachesTheVisitor() throws Exception {
		home();
		assertNotNull(botVisits(1000));
		assertTrue(host.until(() -> MapScreen.findPlayer(1002) != null, 100));
		long later = System.currentTimeMillis() + 2100; // the chat box's resend guard, after the way in
		// Typing before this wait would leave the line unsent, and the bot's await would fail.
		host.until(() -> System.currentTimeMillis() > later, 1000);
		host.key("A");
		host.type("welcome home");
		standin.Wire.Msg said = host.bot.await(55, 3000);
		// The payload is the house owner's id 1000, then the text as a UTF string.
		assertEquals(1000, said.in.readInt());
		assertEquals("welcome home", said.in.readUTF());
	}
}
