package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		// GameTable.coins is private and static, so it is read by reflection, with null as the
		// object.
		java.lang.reflect.Field coins = unnamed.GameTable.class.getDeclaredField("coins");
		coins.setAccessible(true);
		// The lambda may not throw a checked exception, so IllegalAccessException is rethrown as
		// an AssertionError, which fails the test.
		assertTrue(host.until(() -> {
			try {
				return coins.getInt(null) == 700; // the table's bet as its "Coins" line shows it
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}, 100));
		assertEquals(700, table.bet); // the table's bet as its "Coins" line shows it

		host.key("MENU");
		host.frames(10);
		host.choose("Option");
		host.choose("Set number of player");
		host.choose("2 players only");
		assertTrue(host.until(() -> table.limit == 2, 100));

		host.key("MENU");
		host.frames(10);
		host.choose("Option");
		host.choose("Set password");
		host.answer("key");
		assertTrue(host.until(() -> "key".equals(table.password), 100));
		assertEquals("Password Set, only players with password can enter", GameHost.message());
	}
}
