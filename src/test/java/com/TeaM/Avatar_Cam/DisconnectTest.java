package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.BaseScreen;
import screen.CityMapScreen;
import screen.GameState;

public class DisconnectTest extends GameTest {
	@Test
	public void lostConnectionSaysDisconnectedAndOkGoesBackToLogin() throws Exception {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		host.frames(60); // a close within 0.5 s of connecting counts as a failed connect
		// The server closes exactly one connection of alice's.
		assertEquals(1, host.server.disconnect("alice"));
		assertTrue(host.until(() -> "disconnected".equals(GameHost.message()), 200));
		// The OK button stands 28 scaled pixels above the bottom of the screen.
		host.tap(gCanvas.centerX, gCanvas.height - 28 * BaseScreen.scale); // OK
		assertNull(gCanvas.popup);
		assertTrue(gCanvas.currentScreen instanceof GameState);
		assertEquals("alice", GameState.instance.player.getText());
	}
}
