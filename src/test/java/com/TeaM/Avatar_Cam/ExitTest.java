/*
 * Logs in, opens the menu with the left soft key, taps Exit and confirms Yes. It then runs the
 * pause, stop and destroy that the system gives a finishing activity, and passes once the server
 * holds no session and the process is marked killed.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import screen.BaseScreen;
import screen.CityMapScreen;

public class ExitTest extends GameTest {
	@Test
	public void exitAsksThenEndsAndClosesTheConnection() throws Exception {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		assertEquals(1, host.server.sessions.size());
		host.key("MENU"); // the left soft key: Menu
		host.frames(10);
		assertTrue(gCanvas.transition.active);
		// The tap lands spareY * 9 / 2 below the menu's baseY, which is read by reflection from
		// the open transition.
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 9 / 2); // Exit
		assertEquals("do you want to exit ?", GameHost.message());
		host.tap(gCanvas.centerX, gCanvas.height - 28 * BaseScreen.scale); // Yes
		assertTrue(host.activity.isFinishing());
		// what the system then does with the finishing activity
		host.controller.pause().stop().destroy();
		host.controller = null;
		assertTrue(host.until(() -> host.server.sessions.isEmpty(), 100));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
