package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import org.junit.Test;
import screen.BaseScreen;
import screen.CityMapScreen;
import screen.CitySelectScreen;

public class CitySelectTest extends GameTest {
	@Test
	public void dpadAndTapPickTheSecondCitysServer() throws Exception {
		// A port that was free a moment ago, released at once so that connecting to it fails. It
		// serves as the server of the first and third cities.
		int unused;
		try (ServerSocket s = new ServerSocket(0)) {
			unused = s.getLocalPort();
		}
		GameMidlet.serverNames = new String[][] {{"First", "Nobody"}, {"Second", "Stand-in"}, {"Third", "C", "D", "Nobody"}};
		GameMidlet.serverAddresses = new String[][] {{"127.0.0.1"}, {"127.0.0.1"}, {"127.0.0.1", "127.0.0.1", "127.0.0.1"}};
		GameMidlet.serverPorts = new int[][] {{unused}, {host.server.port()}, {unused, unused, unused}};
		host.fillLogin("alice", "secret");
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
		CitySelectScreen picker = CitySelectScreen.instance;
		assertTrue(gCanvas.currentScreen == picker);
		// The user opens the third city, then taps its own row: it closes and stays the chosen city.
		host.key("DPAD_DOWN");
		host.key("DPAD_DOWN");
		host.key("DPAD_CENTER");
		host.frames(30);
		// The third city's row centre is originY plus 2.5 row heights, shifted by the list's
		// scroll. Tapping the already open city leaves it chosen.
		host.tap(gCanvas.width / 2, (Integer) GameHost.field(picker, "originY") - (Integer) GameHost.field(picker, "targetScroll") + BaseScreen.spareY * 5 / 2);
		assertEquals(2, picker.cityIndex);
		host.key("DPAD_UP");
		assertEquals(1, picker.cityIndex);
		host.key("DPAD_CENTER");
		// The centre key on city 1 switches the picker to mode 1.
		assertEquals(1, picker.mode);
		// The server row is the third row: city 0, city 1, then city 1's server.
		int y = (Integer) GameHost.field(picker, "originY") + BaseScreen.spareY * 5 / 2;
		host.tap(gCanvas.width / 2, y);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		assertEquals(1, host.server.countReceived(-2));
	}
}
