/*
 * Makes alice and bella friends and has a bot plant a ripe carrot on bella's farm. Alice then
 * reaches bella's farm through the friends' list and steals. The first steal puts one or two
 * carrots into alice's store, and a second is refused without sending a new request.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import screen.FarmScreen;
import screen.MapScreen;
import standin.Farm;
import standin.GameServer;
import unnamed.ListEntry;

public class FarmStealTest extends GameTest {
	/** Friends, and a ripe carrot on plot 0 of bella's farm, planted by the bot. */
	static void ripeCarrotAtBellas(GameHost host) throws Exception {
		GameServer.Account alice = host.server.accounts.get("alice"), bella = host.server.accounts.get("bella");
		host.server.friends.befriend(alice, bella);
		host.bot("bella", "secret");
		host.bot.send(GameHost.message(-1, "b:10"));
		host.bot.send(GameHost.message(64, "i:1002", "b:0", "b:0"));
		host.bot.await(64, 3000);
		host.server.farm.advance(65);
	}

	static void visitBella(GameHost host) {
		host.goTo(6);
		host.until(() -> MapScreen.currentLevel == 25, 400);
		host.frames(20);
		FarmTiles.tap(host, 12, 2);
		host.until(() -> gCanvas.currentScreen == screen.FriendListScreen.instance && screen.FriendListScreen.friends.size() == 1, 100);
		// The second soft key selects bella, the only friend listed, whose farm is level 53.
		host.softKey(1);
		host.until(() -> MapScreen.currentLevel == 53 && GameMidlet.gameState.interaction == 0, 300);
		FarmTiles.face(host, 2, 1); // plot 0
	}

	@Test
	public void thiefTakesSomeThenIsTooGreedy() throws Exception {
		ripeCarrotAtBellas(host);
		host.login("alice", "secret");
		visitBella(host);
		host.key("DPAD_CENTER"); // steal
		assertTrue(((Vector<?>) gCanvas.effects).stream().anyMatch(e -> "thief".equals(GameHost.field(e, "text"))));
		assertTrue(host.until(() -> FarmScreen.sellList.size() == 1, 100));
		int taken = ((ListEntry) FarmScreen.sellList.get(0)).count;
		assertTrue(taken >= 1 && taken <= 2);
		Farm.Plot plot = host.server.farm.farm(1002).plots.get(0);
		assertEquals(taken, plot.stolen);
		assertEquals(taken, (int) host.server.farm.farm(1000).products.get(0));
		host.key("DPAD_CENTER"); // again
		assertEquals("don't be greedy.", GameHost.message());
		// Still only one 66 request, so the refusal is decided on the client.
		assertEquals(1, host.server.countReceived(66));
	}
}
