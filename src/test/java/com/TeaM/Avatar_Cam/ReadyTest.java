/*
 * Checks the ready toggle at a table that bella owns. Ready marks alice's player and the table's
 * ready[1], and bella receives message 16. After the count-down the button reads Not ready, and
 * pressing it clears both again.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.DiceTable;
import unnamed.GameTable;

public class ReadyTest extends GameTest {
	@Test
	public void readyAndNotReadyReachTheTable() throws Exception {
		host.bot("bella", "secret");
		host.botSits(3, 1, 1, ""); // bella owns table 1
		host.login("alice", "secret");
		host.toTable(12);
		standin.Tables.Table table = host.server.tables.table(3, 1, 1);
		// Bella and alice are both seated, so ready state can be exchanged.
		assertEquals(2, table.count());
		host.key("DPAD_CENTER"); // Ready
		assertTrue(host.until(() -> GameTable.findPlayer(GameMidlet.gameState.id).ready, 100));
		assertTrue(table.ready[1]);
		assertTrue(host.bot.await(16, 2000) != null);
		host.frames(120); // the button comes back after its count-down
		assertEquals("Not ready", DiceTable.getInstance().centerCommand.label);
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> !GameTable.findPlayer(GameMidlet.gameState.id).ready, 100));
		assertFalse(table.ready[1]);
	}
}
