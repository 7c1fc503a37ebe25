/*
 * alice stands in the park while the bot enters area 11 and sends -68 with alice's id 1000. She
 * accepts, enters the bot's house, and her session moves to area 1002. Exit then returns her to
 * the Houses Area, area 21.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;
import unnamed.HouseScreen;

public class InviteTest extends HouseTest {
	@Test
	public void anInvitedPlayerIsTakenToTheHouseAndLeavesAsAVisitor() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.enterArea(3);
		host.botEnters(11);
		assertTrue(host.until(() -> MapScreen.findPlayer(1002) != null, 200));
		host.bot.send(GameHost.message(-68, "b:0", "i:1000"));
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("Bạn được bella mời về nhà"), 200));
		answer("Yes");
		inside();
		assertEquals(1002, sent(-65).getInt());
		assertEquals(1002, GameHost.field(HouseScreen.instance, "ownerId"));
		// A house's area id is its owner's id, 1002 here.
		assertEquals(1002, host.server.sessionOf(1000).area);

		softKey(0);
		choose("Exit"); // a visitor's only entry
		assertTrue(host.until(() -> MapScreen.currentLevel == 21 && gCanvas.popup == null, 300));
		assertEquals(21, host.server.sessionOf(1000).area);
	}
}
