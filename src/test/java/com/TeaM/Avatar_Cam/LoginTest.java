/*
 * The first login sends -2 with the name and fetches data with -11 and -16 once each. The activity
 * is then destroyed and relaunched, and the stored element and tile data load before any login.
 * The second login sends -2 again but neither fetch.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CityMapScreen;
import screen.DataStore;

public class LoginTest extends GameTest {
	@Test
	public void firstLoginDownloadsDataAndNextStartUsesCachedCopy() throws Exception {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		assertEquals("alice", host.server.received.stream().filter(m -> m.id == -2).findFirst()
				.map(m -> new String(m.data, 2, 5)).get());
		assertEquals(1, host.server.countReceived(-11));
		assertEquals(1, host.server.countReceived(-16));

		int elements = DataStore.elements.length;
		host.controller.pause().stop().destroy();
		host.launch();
		assertEquals(elements, DataStore.elements.length);
		assertEquals(3, DataStore.tiles.size());
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		// Counts cover both runs: -2 rose to 2, and -11 and -16 stayed at 1.
		assertEquals(2, host.server.countReceived(-2));
		assertEquals(1, host.server.countReceived(-11));
		assertEquals(1, host.server.countReceived(-16));
	}
}
