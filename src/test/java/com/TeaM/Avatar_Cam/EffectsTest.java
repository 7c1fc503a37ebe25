package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.DataStore;
import screen.FriendScreen;
import screen.MapScreen;
import unnamed.GridMenu;
import unnamed.Mob;
import unnamed.Unit2;

/**
 * Effects on players from the stand-in's results: a kiss (-82), a beating (-85), a gift's sparkle
 * (-84), the bot taking off and leaving items (-48, -36), a held pet's health (-70) and its walks.
 */
public class EffectsTest extends GameTest {
	private void menu(String... entries) {
		host.key("DPAD_CENTER");
		host.frames(20);
		for (String e : entries) {
			host.choose(e);
			host.frames(20);
		}
	}

	private static boolean wears(Unit2 u, int code) {
		return DataStore.findSlot(u.slots, code) != null;
	}

	@Test
	public void effects() throws Exception {
		host.meet();
		Unit2 bella = FriendScreen.selectedPlayer;
		menu("trade", "Kiss");
		assertTrue(host.until(() -> bella.effectId == 2, 100));
		host.frames(60);
		menu("trade", "Beat");
		assertTrue(host.until(() -> bella.animationQueue != null, 100));
		host.frames(60);
		host.near();
		menu("trade", "Send gift");
		host.cell(4); // "2.000"
		assertTrue(host.until(() -> MapScreen.emitters != null && MapScreen.emitters.size() > 0, 100));
		assertTrue(host.until(() -> DataStore.findEffect((byte) 1) != null, 100));

		assertTrue(wears(bella, 6) && wears(bella, 1));
		host.bot.send(GameHost.message(-48, "s:6", "b:0")); // the pink top to the container
		host.bot.send(GameHost.message(-36, "s:1", "b:0")); // the jeans left behind
		assertTrue(host.until(() -> !wears(bella, 6) && !wears(bella, 1), 100));

		host.frames(60);
		menu("Myself");
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		host.frames(10);
		host.tab(3);
		host.cell(1); // the puppy: "use"
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> GameMidlet.gameState.timer == 80, 100)); // its health, from -70
		assertEquals(14, GameMidlet.gameState.targetSlot);

		Mob pet = MapScreen.findPartner(GameMidlet.gameState.id);
		String log = GameHost.stderr(() -> { // the pet walks and stops, with nothing thrown in the frames meanwhile
			assertTrue(host.until(() -> pet.state2 == 1, 300));
			assertTrue(host.until(() -> pet.state2 != 1, 300));
		});
		assertFalse(log, log.contains("Exception"));
	}
}
