/*
 * Drives the login screen's keys. DPAD_DOWN swaps focus between the name and password boxes, and
 * BACK finishes the activity. A tap in the bottom bar's middle runs the centre command, which with
 * no name entered shows the missing-name message.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.GameState;
import screen.TextInputBox;

public class KeysTest extends GameTest {
	@Test
	public void dpadMovesFocusBackRunsTheRightCommandAndSoftKeyTapsRunTheirs() {
		assertTrue(host.until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == GameState.instance, 400));
		GameState login = GameState.instance;
		boolean nameFocused = login.player.focused;
		host.key("DPAD_DOWN");
		assertEquals(!nameFocused, login.player.focused);
		assertEquals(nameFocused, ((TextInputBox) GameHost.field(login, "password")).focused);
		assertFalse(host.activity.isFinishing());
		host.key("BACK"); // the right soft key: Exit
		assertTrue(host.activity.isFinishing());
		// The bottom bar lies below height, so its vertical middle is height plus half the bar's
		// height.
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertEquals("you didn't enter user name.", GameHost.message());
	}
}
