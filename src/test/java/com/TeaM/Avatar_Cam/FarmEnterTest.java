/*
 * A bot already stands in the farm village when alice walks there from the city. Alice sends a
 * chat line and a step, and the bot receives both. She then enters the own farm through its gate
 * and forces the five-minute refetch of the farm. The test also checks that the arrow keys stop at
 * the map's top edge, and leaves through the menu's Exit back to the city map.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import screen.BaseScreen;
import screen.CityMapScreen;
import screen.FarmScreen;
import screen.MapScreen;
import standin.Wire;

public class FarmEnterTest extends GameTest {
	@Test
	public void villageChatMoveGateFarmRefetchAndExit() throws Exception {
		host.bot("bella", "secret");
		host.bot.send(GameHost.message(-1, "b:10"));
		host.bot.send(GameHost.message(50, "b:25", "b:0", "s:0", "s:0"));
		host.login("alice", "secret");
		host.goTo(6);
		assertTrue(host.until(() -> MapScreen.currentLevel == 25, 400)); // the farm village
		host.frames(5);
		Thread.sleep(2100); // past the chat box's resend guard, counted from its first opening
		host.key("A"); // typing opens the chat box
		host.type("hello farm");
		assertTrue(host.until(() -> host.server.countReceived(77) == 1, 50));
		Wire.Msg chat = host.bot.await(77, 3000);
		// The relayed chat carries alice's player id, 1000, followed by the text.
		assertEquals(1000, chat.in.readInt());
		assertEquals("hello farm", chat.in.readUTF());
		int moves = host.server.countReceived(76);
		host.key("DPAD_RIGHT"); // a step
		assertTrue(host.until(() -> host.server.countReceived(76) > moves, 100));
		assertNotNull(host.bot.await(76, 3000));
		FarmTiles.tap(host, 10, 2); // the own gate
		assertTrue(host.until(() -> MapScreen.currentLevel == 24 && gCanvas.currentScreen instanceof FarmScreen, 300));
		assertEquals(1, host.server.countReceived(61));
		assertEquals(1000, FarmScreen.farmId);
		assertEquals(6, FarmScreen.plots.size());
		assertEquals(2, FarmScreen.animals.size());
		// Moving lastSaveTime back 301 seconds makes the client count more than five minutes since
		// the last save, so it asks for the farm a second time.
		FarmScreen.getInstance().lastSaveTime -= 301_000; // five minutes on the client's clock
		assertTrue(host.until(() -> host.server.countReceived(61) == 2, 100));
		for (int i = 0; i < 40; i++)
			host.key("DPAD_UP"); // from the arrival (10,3) to the top edge, and no farther
		int y = GameMidlet.gameState.y;
		assertTrue(y > 0);
		host.key("DPAD_DOWN");
		assertTrue(GameMidlet.gameState.y > y);
		host.key("MENU");
		host.frames(10);
		List<?> items = (List<?>) GameHost.field(gCanvas.transition, "items");
		assertEquals("Messaging", ((unnamed.MenuItem) items.get(0)).label);
		assertEquals("Exit", ((unnamed.MenuItem) items.get(1)).label);
		// Exit is item 1 of this menu, so the tap lands at spareY * 3 / 2 below baseY, in the
		// second band.
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 3 / 2);
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 200));
	}
}
