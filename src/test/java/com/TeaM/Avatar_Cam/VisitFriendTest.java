/*
 * Checks that the visit-friend choice on alice's own row finds no friend there. The row of bella's
 * house, a friend both ways, opens the visit list directly, and choosing her enters her house.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendListScreen;
import unnamed.HouseScreen;

public class VisitFriendTest extends HouseTest {
	@Test
	public void aFriendsHouseIsVisitedFromTheVisitListOfItsRow() throws Exception {
		host.server.accounts.get("alice").friends.add(1002);
		host.server.accounts.get("bella").friends.add(1000);
		housesArea();
		plot(host.server.houses.house(1000).row);
		choose("Visit your friend house");
		assertTrue(host.until(() -> "You do not have friend or this area.".equals(GameHost.message()), 300));
		assertEquals(1, sent(-67).get()); // the friends' rows
		softKey(1);

		plot(host.server.houses.house(1002).row); // bella's row: straight to the visit list
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.getInstance(), 300));
		assertEquals(1, FriendListScreen.friends.size());
		softKey(1); // select
		inside();
		// The -65 request carries the friend's id, and the house screen takes her as its owner.
		assertEquals(1002, sent(-65).getInt());
		assertEquals(1002, GameHost.field(HouseScreen.instance, "ownerId"));
	}
}
