/*
 * The bot's house 1002 gets the password "rose" before an invite arrives. Accepting it opens the
 * password box, and typing "rose" lets alice in. Her -75 answer carries byte 1, the password and
 * the owner id 1002.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import org.junit.Test;
import screen.MapScreen;
import unnamed.HouseScreen;

public class LockedHouseTest extends HouseTest {
	@Test
	public void aLockedHouseLetsTheVisitorInOnItsPassword() throws Exception {
		host.server.houses.house(1002).password = "rose";
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.enterArea(3);
		host.botEnters(11);
		assertTrue(host.until(() -> MapScreen.findPlayer(1002) != null, 200));
		host.bot.send(GameHost.message(-68, "b:0", "i:1000"));
		assertTrue(host.until(() -> GameHost.message() != null, 200));
		answer("Yes");
		assertTrue(host.until(() -> gCanvas.popup == gCanvas.infoScreen, 300));
		typeInBox("rose");
		inside();
		ByteBuffer answer = sent(-75);
		assertEquals(1, answer.get());
		// The skip of 6 fits only a four-byte password; a longer one would shift where the id is
		// read.
		answer.position(answer.position() + 2 + 4); // the password's length and "rose"
		assertEquals(1002, answer.getInt());
		assertEquals(1002, GameHost.field(HouseScreen.instance, "ownerId"));
	}
}
