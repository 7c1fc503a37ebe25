/*
 * A wrong password leaves the client off the city map with the server's refusal message shown, and
 * no -11 request goes out.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CityMapScreen;

public class LoginRefusedTest extends GameTest {
	@Test
	public void wrongPasswordShowsTheServersMessage() {
		host.login("alice", "wrong");
		assertTrue(host.until(() -> "Wrong user name or password.".equals(GameHost.message()), 300));
		assertFalse(gCanvas.currentScreen instanceof CityMapScreen);
		assertEquals(0, host.server.countReceived(-11));
	}
}
