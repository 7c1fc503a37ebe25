package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.GameServer;
import unnamed.GridMenu;

/** The player menu's "Send gift": the gift grid, a price button (59 102) and an item for the bot (58). */
public class GiftTest extends GameTest {
	private void giftGrid(int cell) {
		host.key("DPAD_CENTER");
		host.frames(20);
		host.choose("trade");
		host.frames(20);
		host.choose("Send gift");
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 50));
		host.frames(20);
		host.cell(cell);
	}

	@Test
	public void sendGift() throws Exception {
		host.meet();
		GameServer.Account bella = host.server.accounts.get("bella");
		giftGrid(4); // after the gifts of the catalogue (puppy, teddy bear, gold ring): "10.000", "2.000"
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 3000, 100));
		assertEquals(3000, host.server.accounts.get("alice").coins);
		assertEquals(102, host.bot.await(59, 2000).in.skipBytes(8) == 8 ? 102 : -1);
		host.frames(100);
		host.near();

		giftGrid(1); // the teddy bear: 800 coins
		assertTrue(GameHost.message().contains("800 Coin"));
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> GameMidlet.gameState.getCoins() == 2200, 100));
		assertEquals(12, host.server.players.record(bella).container.get(0)[0]);
		assertTrue(host.bot.await(58, 2000) != null);
		host.frames(100);
		host.near();

		GameMidlet.gameState.setCoins(0); // the client's own check, before anything is sent
		giftGrid(4);
		assertEquals("not enough money", GameHost.message());
		assertEquals(1, host.server.countReceived(59));
	}
}
