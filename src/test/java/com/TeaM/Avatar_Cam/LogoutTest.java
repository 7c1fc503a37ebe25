/*
 * A second login as alice, made by the bot, shows the logged-elsewhere message on this client.
 * Confirming it sets retryLimit to 8 and drops the connection. The server ends with one session,
 * and the client returns to the login screen.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.GameState;
import unnamed.ServerConnection;

public class LogoutTest extends GameTest {
	@Test
	public void aLoginElsewhereLogsThisClientOutAndClosesTheConnection() throws Exception {
		host.login("alice", "secret");
		host.enterArea(2);
		host.bot("alice", "secret");
		assertTrue(host.until(() -> "Your account has logged in from another place.".equals(GameHost.message()), 100));
		host.softKey(1); // OK: the logout
		assertEquals(8, GameMidlet.retryLimit);
		assertFalse(ServerConnection.getInstance().connected);
		assertTrue(host.until(() -> host.server.sessions.size() == 1, 100));
		assertTrue(host.until(() -> gCanvas.currentScreen == GameState.instance, 100));
	}
}
