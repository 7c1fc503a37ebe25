package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.DataStore;
import screen.FriendScreen;
import standin.GameServer;
import standin.Players;
import unnamed.GridMenu;

/** The seller downtown: "trade" sends -61 and opens his stall; buying sends -78, answered as a shop's purchase (-24). */
public class SellerTest extends GameTest {
	@Test
	public void tradeWithSeller() throws Exception {
		host.login("alice", "secret");
		host.goTo(2);
		assertTrue(host.until(() -> FriendScreen.selectedPlayer != null && FriendScreen.selectedPlayer.id == Players.SELLER, 300));
		host.frames(10);
		assertEquals(3 * 24 + 12, FriendScreen.selectedPlayer.x); // he stays where the stand-in put him
		assertEquals(6 * 24 + 12, FriendScreen.selectedPlayer.y);
		GameServer.Account alice = host.server.accounts.get("alice");
		alice.gold = 5;
		assertEquals("trade", FriendScreen.getInstance().centerCommand.label);
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		assertEquals(1, host.server.countReceived(-61));
		host.frames(20);
		host.cell(0); // "Purchase" the teddy bear: the seller's question, then -78
		assertEquals("Buy Teddy bear for 800 coins?", GameHost.message());
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "You bought Teddy bear.".equals(GameHost.message()), 100));
		assertEquals(4200, GameMidlet.gameState.getCoins());
		assertTrue(alice.worn.contains(12));
		host.key("DPAD_CENTER"); // OK
		assertFalse(host.server.players.stock.contains(12));
		assertEquals(1, host.server.countReceived(-78));

		host.cell(1); // the grid as sent: its second cell is still the gold ring, paid in gold
		assertEquals("Buy Gold ring for 3 gold?", GameHost.message());
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "You bought Gold ring.".equals(GameHost.message()), 100)); // the answer is in: its OK comes next
		assertEquals(2, alice.gold);
		assertTrue(alice.worn.contains(13));
		host.key("DPAD_CENTER");
		host.cell(2); // and its third the puppy
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 1200, 100));
		assertTrue(alice.worn.contains(14));
		host.frames(60); // Sam does not wear what he sold
		assertEquals(null, DataStore.findBySlot(60, FriendScreen.selectedPlayer.slots));
	}
}
