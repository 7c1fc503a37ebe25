/*
 * Logs in as a new account, picks the female gender and the next item of the first slot row, then
 * finishes. It checks that one -35 reached the server and that the stored avatar wears each item
 * the client shows.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CharacterCreator;
import screen.CityMapScreen;
import standin.GameServer;
import unnamed.NamedItem;

public class CreateAvatarTest extends GameTest {
	@Test
	public void newAccountCreatesItsAvatarThenSeesTheCityMap() {
		host.login("newbie", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CharacterCreator, 300));
		host.key("DPAD_RIGHT"); // gender row: female
		host.key("DPAD_DOWN");
		host.key("DPAD_RIGHT"); // the next item of the first slot row
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2); // finish
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		// Exactly one -35 arrives, and the account keeps gender 1 from the first key.
		assertEquals(1, host.server.countReceived(-35));
		GameServer.Account newbie = host.server.accounts.get("newbie");
		assertTrue(newbie.hasAvatar);
		assertEquals(1, newbie.gender);
		assertEquals(GameMidlet.gameState.slots.size(), newbie.worn.size()); // what was chosen is kept
		for (Object item : GameMidlet.gameState.slots)
			assertTrue(newbie.worn.contains((int) ((NamedItem) item).code));
	}
}
