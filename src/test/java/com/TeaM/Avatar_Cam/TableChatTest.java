/*
 * Seats alice and bella's bot at one table. A line alice types reaches bella as a 9 with alice's
 * id and text, and it shows a bubble over alice. A 9 from the bot shows a bubble over bella whose
 * first line reads "hi alice".
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Wire;
import unnamed.GameTable;

public class TableChatTest extends GameTest {
	@Test
	public void chatGoesToTheTableAndItsBubblesShow() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.toTable(12);
		host.botSits(3, 1, 1, "");
		host.frames(20);
		// The wait lets the chat box accept a new line.
		Thread.sleep(2000); // the chat box takes one line in 2 s, and entering the area sent one
		host.key("H"); // a letter opens the chat box
		host.type("hello bella");
		Wire.Msg said = host.bot.await(9, 3000);
		assertNotNull(said);
		// Skips the short that comes before the player id.
		said.in.readShort();
		assertEquals(GameMidlet.gameState.id, said.in.readInt());
		assertEquals("hello bella", said.in.readUTF());
		assertNotNull(GameTable.findPlayer(GameMidlet.gameState.id).bubble);

		host.bot.send(GameHost.message(9, "b:1", "b:1", "u:hi_alice"));
		assertTrue(host.until(() -> GameTable.findPlayer(host.bot.playerId).bubble != null
				&& "hi alice".equals(((String[]) GameHost.field(GameTable.findPlayer(host.bot.playerId).bubble, "lines"))[0]), 100));
	}
}
