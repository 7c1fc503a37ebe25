package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import screen.CityMapScreen;

@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {
	private GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost().launch();
	}

	@After
	public void stop() throws Exception {
		host.close();
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		host.login("alice", "wrong");
		assertTrue(host.until(() -> "Wrong user name or password.".equals(GameHost.message()), 300));
		assertFalse(gCanvas.currentScreen instanceof CityMapScreen);
		assertEquals(0, host.server.countReceived(-11));
	}
}
