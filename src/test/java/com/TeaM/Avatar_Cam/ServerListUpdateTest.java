package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CitySelectScreen;
import screen.DataStore;

public class ServerListUpdateTest extends GameTest {
	@Test
	public void updateLoadsSavesAndReportsAFailedFetch() throws Exception {
		host.fillLogin("alice", "secret");
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertTrue(gCanvas.currentScreen == CitySelectScreen.instance);
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertTrue(host.until(() -> GameMidlet.serverNames.length == 2, 100));
		assertEquals("Local", GameMidlet.serverNames[0][0]);
		assertEquals("Stand-in 2", GameMidlet.serverNames[1][1]);
		// Emptying the array first shows that the names below come from storage, not from memory.
		GameMidlet.serverNames = new String[0][];
		DataStore.load();
		assertEquals("Second city", GameMidlet.serverNames[1][0]);
		assertArrayEquals(new int[] {host.server.port()}, GameMidlet.serverPorts[1]);

		host.server.serveList = false;
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Can't connect"), 100));
		// The failed fetch leaves the earlier list in place.
		assertEquals(2, GameMidlet.serverNames.length);
	}
}
