package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertTrue;

import screen.BaseScreen;
import screen.RechargeScreen;

/** The job tests of the shops, the wheel and the recharge: the way to them, as a user goes. */
abstract class ShopsTest extends GameTest {
	/** Taps a cell of the walking map once the camera has settled; the avatar walks there. */
	void tapCell(int col, int row) {
		host.frames(20);
		host.tapCell(col, row);
		host.frames(80);
	}

	/** The soft keys: 0 left, 1 centre, 2 right. */
	void softKey(int k) {
		host.tap(gCanvas.width * (1 + 3 * k) / 8, gCanvas.height + gCanvas.bottomBarHeight / 2);
		host.frames(5);
	}

	/** "Yes" of a confirmation. */
	void yes() {
		host.tap(gCanvas.centerX, gCanvas.height - 28 * BaseScreen.scale);
		host.frames(5);
	}

	/** alice walks into Green Park (area 11) from the city map, then a few steps from its exits. */
	void toPark() {
		host.login("alice", "secret");
		host.enterArea(3);
		tapCell(4, 6);
	}

	/** In Green Park, the recharge counter (tile 55), then entry k of the list and "Recharge money". */
	void recharge(int k) {
		toPark();
		tapCell(13, 3);
		assertTrue(host.until(() -> gCanvas.currentScreen == RechargeScreen.getInstance(), 100));
		for (int i = 0; i < k; i++)
			host.key("DPAD_DOWN");
		softKey(0);
	}
}
