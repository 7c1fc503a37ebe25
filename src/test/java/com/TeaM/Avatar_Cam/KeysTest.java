package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.GameState;
import screen.LoadingScreen;
import screen.TextInputBox;
import unnamed.GameSender;
import unnamed.PacketHandler3;
import unnamed.ServerConnection;
import unnamed.Unit2;

public class KeysTest extends GameTest {
	private GameState loginScreen() {
		assertTrue(host.until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == GameState.instance, 400));
		return GameState.instance;
	}

	@Test
	public void dpadMovesFocusAndSoftKeyTapRunsItsCommand() {
		GameState login = loginScreen();
		boolean nameFocused = login.player.focused;
		host.key("DPAD_DOWN");
		assertEquals(!nameFocused, login.player.focused);
		assertEquals(nameFocused, ((TextInputBox) GameHost.field(login, "password")).focused);
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertEquals("you didn't enter user name.", GameHost.message());
	}
}
