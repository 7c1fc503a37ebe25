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
		host.frames(30);
		MapCamera camera = (MapCamera) GameHost.field(CityMapScreen.getInstance(), "camera");
		assertEquals(0, camera.viewX);
		host.drag(200, 300, 140, 300); // the placeholder city is 64 px wider than the screen
		assertEquals(60, camera.viewX);
		host.tap(gCanvas.centerX - 30, gCanvas.centerY); // grass
		assertEquals(30, camera.targetX);
	}
}
