/*
 * Checks start-up. The loading screen comes first, and the connection, packet handler and sender
 * are already wired to one another. The login screen that follows shows register, log in and Exit
 * on its three soft keys.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.GameState;
import screen.LoadingScreen;
import unnamed.GameSender;
import unnamed.PacketHandler3;
import unnamed.ServerConnection;
import unnamed.Unit2;

public class StartTest extends GameTest {
	/**
	 * Waits, within the host's limit of 400, until the login screen is current, and returns it.
	 */
	private GameState loginScreen() {
		assertTrue(host.until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == GameState.instance, 400));
		return GameState.instance;
	}

	@Test
	public void startLoadsThenShowsLoginScreenWithItsCommands() {
		assertTrue(gCanvas.currentScreen instanceof LoadingScreen);
		assertNotNull(Unit2.effect);
		// Incoming packets go to PacketHandler3, and GameSender writes through the same
		// connection.
		assertSame(PacketHandler3.getInstance(), ServerConnection.getInstance().listener);
		assertSame(ServerConnection.getInstance(), GameSender.getInstance().sender);
		GameState login = loginScreen();
		assertEquals("register", login.leftCommand.label);
		assertEquals("log in", login.centerCommand.label);
		assertEquals("Exit", login.rightCommand.label);
	}
}
