package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CityMapScreen;
import unnamed.MapCamera;

public class CityMapScrollTest extends GameTest {
	@Test
	public void aDragPansAndATapOnEmptyGroundRecentres() throws Exception {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		MapCamera camera = (MapCamera) GameHost.field(CityMapScreen.getInstance(), "camera");
		// the view eases to Downtown, selected on entry; the placeholder city is 64 px wider than the screen
		assertTrue(host.until(() -> camera.viewX == 64, 100));
		host.drag(140, 300, 200, 300);
		assertEquals(4, camera.viewX);
		host.tap(gCanvas.centerX + 30, gCanvas.centerY); // grass
		assertEquals(34, camera.targetX);
		assertTrue(host.until(() -> camera.viewX == 34, 100));
		host.key("DPAD_LEFT"); // the place on the left, near the map's left edge
		assertEquals(0, camera.targetX);
		assertTrue(host.until(() -> camera.viewX == 0 && camera.viewY == camera.targetY, 100));
	}
}
