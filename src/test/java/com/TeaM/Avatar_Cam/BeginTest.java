/*
 * Seats alice first at a table, then bella, so alice is the owner. It checks that Begin is refused
 * in the client until bella's ready message arrives. Once ready, Begin sends one 20, deals alice
 * 13 cards and clears bella's ready flag.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.DiceTable;
import unnamed.GameTable;
import unnamed.Unit2;

public class BeginTest extends GameTest {
	@Test
	public void theOwnerBeginsOnceTheOtherIsReady() throws Exception {
		host.server.tables.random = new java.util.Random(5); // a deal with no special hand
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.toTable(12); // alice sits first: the owner
		host.botSits(3, 1, 1, "");
		host.frames(20);
		Unit2 bella = GameTable.findPlayer(host.bot.playerId);
		assertEquals("bella", bella.name);
		assertEquals("Begin", DiceTable.getInstance().centerCommand.label);
		host.key("DPAD_CENTER");
		// Bella is not ready yet, so nothing goes out as 20. The second centre key closes the
		// notice.
		assertEquals("opponent not ready", GameHost.message());
		assertEquals(0, host.server.countReceived(20));
		host.key("DPAD_CENTER");

		// Bella reports ready at table 1, 1.
		host.bot.send(GameHost.message(16, "b:1", "b:1", "z:true"));
		assertTrue(host.until(() -> bella.ready, 100));
		host.key("DPAD_CENTER"); // Begin
		assertTrue(host.until(() -> GameTable.inGame, 100));
		assertEquals(1, host.server.countReceived(20));
		assertFalse(bella.ready);
		assertEquals(13, ((java.util.Vector<?>) GameHost.field(DiceTable.getInstance(), "hand")).size());
		// The server's table plays by the TienLen rules.
		assertTrue(host.server.tables.table(3, 1, 1).play instanceof standin.TienLen);
	}
}
