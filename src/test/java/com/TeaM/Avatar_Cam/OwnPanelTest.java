package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.GameServer;
import standin.Players;
import unnamed.GridMenu;

/** "Myself": the own panel, and from it upgrade the container, move, use and remove items. */
public class OwnPanelTest extends GameTest {
	private boolean wears(int code) {
		for (Object o : GameMidlet.gameState.slots)
			if (((unnamed.NamedItem) o).code == code)
				return true;
		return false;
	}

	/** Waits for the panel that the -47 answer opens, on tab k. */
	private void panel(int k) {
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance() && gCanvas.popup == null, 100));
		host.frames(10);
		host.tab(k);
	}

	@Test
	public void ownPanel() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		GameServer.Account alice = host.server.accounts.get("alice");
		Players.Record record = host.server.players.record(alice);
		host.key("DPAD_CENTER");
		host.frames(20);
		host.choose("Myself");
		panel(0);
		assertEquals(2, GameMidlet.pendingItems.size()); // the teddy bear and the puppy

		host.key("DPAD_CENTER"); // "Upgrade container"
		assertEquals("do you want to upgrade the coffer ?", GameHost.message());
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "Your container holds 6 items now.".equals(GameHost.message()), 100));
		assertEquals(4000, GameMidlet.gameState.getCoins());
		host.key("DPAD_CENTER");

		panel(2); // worn items: "move" the first (the jeans) to the container
		int jeans = ((unnamed.NamedItem) GameMidlet.gameState.slots.elementAt(0)).code;
		host.key("DPAD_CENTER");
		assertEquals("do you want to transfer this item to the container ?", GameHost.message());
		host.key("DPAD_CENTER");
		panel(3);
		assertFalse(alice.worn.contains(jeans));
		assertFalse(wears(jeans));
		assertEquals(3, GameMidlet.pendingItems.size());

		host.key("DPAD_CENTER"); // "use" the teddy bear
		assertEquals("do you want to use this item?", GameHost.message());
		host.key("DPAD_CENTER");
		panel(3);
		assertTrue(alice.worn.contains(12));
		assertTrue(wears(12));

		host.key("MENU"); // "remove" the first container item (the puppy)
		assertEquals("do you want to leave your item here ?", GameHost.message());
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> record.container.size() == 1, 100));
		assertEquals(1, GameMidlet.pendingItems.size());
	}
}
