package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import screen.CityMapScreen;
import screen.GameState;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
	public void loginDownloadsDataAndShowsCityMap() throws Exception {
		assertTrue(host.until(() -> gCanvas.currentScreen == GameState.instance, 400));
		GameState login = GameState.instance;
		host.tap(login.player.x + 5, login.player.y + 5);
		host.type("alice");
		host.tap(login.player.x + 5, login.player.y + 50);
		host.type("secret");
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
		host.key("DPAD_CENTER");
		host.key("DPAD_CENTER");
		host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 200);
		assertTrue(gCanvas.currentScreen instanceof CityMapScreen);
	}
}
