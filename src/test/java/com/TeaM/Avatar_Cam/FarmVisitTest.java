/*
 * A friend's farm can be visited only when the friendship goes both ways. Entry is refused while
 * bella does not list alice, and allowed once she does. Inside bella's farm, farm 1002, the
 * warehouse is closed to the visitor.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import screen.FriendListScreen;
import screen.MapScreen;
import standin.GameServer;

public class FarmVisitTest extends GameTest {
	@Test
	public void friendsFarmFromTheListAndOnlyAsAFriend() throws Exception {
		GameServer.Account alice = host.server.accounts.get("alice"), bella = host.server.accounts.get("bella");
		alice.friends.add(bella.id); // bella does not count alice a friend yet
		host.login("alice", "secret");
		host.goTo(6);
		assertTrue(host.until(() -> MapScreen.currentLevel == 25, 400));
		host.frames(20);
		FarmTiles.tap(host, 12, 2); // the friends' farms
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance && FriendListScreen.friends.size() == 1, 100));
		host.softKey(1); // select: bella
		assertTrue(host.until(() -> "cannot enter".equals(GameHost.message()), 100));
		// The refusal came after one 61 farm request, so the server made the check.
		assertEquals(1, host.server.countReceived(61));
		host.key("DPAD_CENTER"); // OK
		bella.friends.add(alice.id);
		FarmTiles.tap(host, 12, 2);
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.instance, 100));
		host.softKey(1);
		assertTrue(host.until(() -> MapScreen.currentLevel == 53 && gCanvas.currentScreen instanceof FarmScreen, 300));
		assertEquals(1002, FarmScreen.farmId);
		assertEquals(6, FarmScreen.plots.size());
		// Cell (10, 6) is the warehouse, as on the own farm in FarmSellTest, but here it only
		// shows a message.
		FarmTiles.tap(host, 10, 6); // the warehouse
		assertTrue(host.until(() -> "cannot enter other's farm".equals(GameHost.message()), 200));
		host.shot("farm-visit");
	}
}
