package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import screen.MapScreen;
import unnamed.Unit2;

public class OtherPlayersTest extends GameTest {
	/**
	 * Finds bella among the map's actors by name, or returns null when she is not on the map; the
	 * polling asserts call it every frame, so it also detects her leaving.
	 */
	private static Unit2 bella() {
		return (Unit2) MapScreen.actors.stream().filter(a -> a instanceof Unit2 && "bella".equals(((Unit2) a).name))
				.findFirst().orElse(null);
	}

	@Test
	public void theBotArrivesMovesPosesSpeaksAndLeavesAndBecomesTheTarget() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		host.tapCell(6, 4); // beside the dropped item
		host.frames(60);
		host.bot("bella", "secret");
		host.botEnters(11);
		assertTrue(host.until(() -> bella() != null, 100));
		host.frames(20); // she stays where the stand-in put her
		assertEquals(host.server.sessionOf(bella().id).x, bella().x);
		assertEquals(host.server.sessionOf(bella().id).y, bella().y);
		// Two short coordinates and a byte: the client moves her actor until it stands at exactly
		// 130, 110.
		host.bot.send(GameHost.message(54, "s:130", "s:110", "b:0"));
		assertTrue(host.until(() -> bella().x == 130 && bella().y == 110, 200));
		host.bot.send(GameHost.message(57, "b:4"));
		assertTrue(host.until(() -> bella().state == 4, 50));
		host.bot.send(GameHost.message(55, "u:hi alice"));
		assertTrue(host.until(() -> bella().bubble != null, 50));

		FriendScreen area = FriendScreen.getInstance();
		assertTrue(host.until(() -> MapScreen.target != null, 50));
		Object first = MapScreen.target;
		// The right soft key steps to the next target, so the target must differ from the first
		// one right after the tap, even before it settles on bella.
		host.tap(gCanvas.width - 30, gCanvas.height + gCanvas.bottomBarHeight / 2); // "next", or the target's name
		assertNotEquals(first, MapScreen.target);
		assertTrue(host.until(() -> MapScreen.target == bella() && "bella".equals(area.rightCommand.label), 50));

		// Message -1 with byte 8 takes bella out; her actor has to disappear and the selection has
		// to drop with it.
		host.bot.send(GameHost.message(-1, "b:8"));
		assertTrue(host.until(() -> bella() == null, 100));
		assertNull(FriendScreen.selectedPlayer);
		assertEquals(0, host.server.areas.crowd(9, 11, 1));
	}
}
