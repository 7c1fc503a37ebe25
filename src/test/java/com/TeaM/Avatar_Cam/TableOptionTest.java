package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import screen.MapScreen;
import standin.Tables;

public class TableOptionTest extends GameTest {
	@Test
	public void theOwnerSetsTheBetThePlayersAndThePassword() throws Exception {
		host.login("alice", "secret");
		host.toTable(12);
		Tables.Table table = host.server.tables.table(3, 1, 1);
		assertEquals(61, MapScreen.currentLevel);
		host.key("MENU");
		host.frames(10);
		host.choose("Option");
		host.choose("Set money up");
		host.answer("700");
		host.frames(20);
		assertEquals(700, table.bet);
		java.lang.reflect.Field coins = unnamed.GameTable.class.getDeclaredField("coins");
		coins.setAccessible(true);
		assertEquals(700, coins.get(null)); // the table's bet as its "Coins" line shows it

		host.key("MENU");
		host.frames(10);
		host.choose("Option");
		host.choose("Set number of player");
		host.choose("2 players only");
		host.frames(10);
		assertEquals(2, table.limit);

		host.key("MENU");
		host.frames(10);
		host.choose("Option");
		host.choose("Set password");
		host.answer("key");
		host.frames(10);
		assertEquals("key", table.password);
		assertEquals("Password Set, only players with password can enter", GameHost.message());
	}
}
