/*
 * On the login screen, a tap on a box opens the host's edit field, and typing closes it and puts
 * the text into the box. The password box keeps the real text but displays one star per character,
 * so "pw1" shows as "***".
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.GameState;
import screen.TextInputBox;

public class TextInputTest extends GameTest {
	private GameState loginScreen() {
		assertTrue(host.until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == GameState.instance, 400));
		return GameState.instance;
	}

	@Test
	public void tappedBoxOpensEditFieldAndTypedTextComesBackMaskedForPassword() {
		GameState login = loginScreen();
		TextInputBox password = (TextInputBox) GameHost.field(login, "password");
		assertNull(host.editBox());
		host.tap(login.player.x + 5, login.player.y + 5);
		assertNotNull(host.editBox());
		host.type("alice");
		// The field closes once the typed text is handed back.
		assertNull(host.editBox());
		assertEquals("alice", login.player.getText());
		host.tap(password.x + 5, password.y + 5);
		host.type("pw1");
		assertEquals("pw1", password.getText());
		assertEquals("***", GameHost.field(password, "displayText"));
	}
}
