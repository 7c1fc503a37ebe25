/*
 * alice takes a table, the bot sits at table (3, 1, 1), and alice kicks it through Menu > Kick.
 * The bot receives message 11 carrying its own id, the client drops it from the table, and the
 * server's table keeps one player.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import standin.Wire;
import unnamed.GameTable;

public class KickTest extends GameTest {
	@Test
	public void theOwnerKicksAndTheBotIsTold() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.toTable(12);
		host.botSits(3, 1, 1, "");
		host.frames(20);
		host.key("MENU");
		host.frames(10);
		host.choose("Kick");
		host.choose("bella");
		host.frames(20);
		Wire.Msg kicked = host.bot.await(11, 3000);
		assertNotNull(kicked);
		// A short comes before the kicked player's id and must be read past first.
		kicked.in.readShort();
		assertEquals(host.bot.playerId, kicked.in.readInt());
		assertNull(GameTable.findPlayer(host.bot.playerId));
		assertEquals(1, host.server.tables.table(3, 1, 1).count());
	}
}
