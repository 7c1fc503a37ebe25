package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CityMapScreen;

public class AreaMenuTest extends GameTest {
	@Test
	public void theServersEntriesSendTheirIndexAndExitGoesBackToTheCity() throws Exception {
		host.login("alice", "secret");
		host.enterArea(2);
		host.key("MENU");
		host.menuRow(1); // "Help", the second entry the login sent
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Help:"), 100));
		assertEquals(1, host.server.received.stream().filter(m -> m.id == -61).findFirst().get().in.readInt());
		host.tap(gCanvas.centerX, gCanvas.height + gCanvas.bottomBarHeight / 2); // OK
		host.key("MENU");
		host.choose("Exit");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 200));
		assertEquals(8, host.server.sessionOf(1000).service);
	}
}
