package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import unnamed.Dog;

public class FarmArrestTest extends GameTest {
	@Test
	public void theDogsFarmDefersTheStealAndTheStandInCatchesTheThief() throws Exception {
		FarmStealTest.ripeCarrotAtBellas(host);
		host.bot.send(GameHost.message(71, "b:53", "b:1")); // bella buys a dog
		host.bot.await(71, 3000);
		host.login("alice", "secret");
		FarmStealTest.visitBella(host);
		host.key("DPAD_CENTER"); // steal: the dog chases, the send waits
		assertTrue(Dog.chasing);
		assertTrue(((Vector<?>) gCanvas.effects).stream().anyMatch(e -> "thief".equals(GameHost.field(e, "text"))));
		assertEquals(0, host.server.countReceived(66));
		FarmTiles.walkTo(host, 1, 6);
		for (int y = -1; y != GameMidlet.gameState.y; host.key("DPAD_DOWN")) // onto the way back: the steal goes out
			y = GameMidlet.gameState.y;
		assertTrue(host.until(() -> "you've arrested while hound".equals(GameHost.message()), 300));
		assertEquals(1, host.server.countReceived(66));
		assertTrue(host.server.farm.farm(1002).plots.get(0).stolen == 0);
		host.frames(10);
		host.key("DPAD_CENTER"); // OK: the thief is taken back to the village
		assertTrue(host.until(() -> screen.MapScreen.currentLevel == 25 && gCanvas.popup == null, 200));
		host.tapCell(3, 4); // the money counter: a walk on the village's ground, not through a gate
		assertTrue(host.until(() -> gCanvas.currentScreen == screen.RechargeScreen.getInstance(), 200));
		assertEquals(25, screen.MapScreen.currentLevel);
	}
}
