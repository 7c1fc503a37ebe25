/*
 * Checks picking up a dropped item in area 3 while bella is present. Alice walks beside the item,
 * it becomes the target, and select picks it up. Bella receives message 89 with a byte 1, the item
 * id and the id 1000, and the drop is gone from the server and the map.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.MapScreen;
import standin.Wire;
import unnamed.DropItem;

public class PickUpTest extends GameTest {
	@Test
	public void theTargetedItemIsPickedUpAndTheOthersSeeItGo() throws Exception {
		host.bot("bella", "secret");
		host.botEnters(11);
		host.login("alice", "secret");
		host.enterArea(3);
		host.tapCell(6, 4); // beside the item
		// Interaction 0 means the walk has ended, so select acts on the targeted item and not on
		// the walk.
		assertTrue(host.until(() -> MapScreen.target instanceof DropItem && GameMidlet.gameState.interaction == 0, 200));
		int item = ((DropItem) MapScreen.target).itemId;
		host.key("DPAD_CENTER"); // select picks it up
		Wire.Msg gone = host.bot.await(89, 5000);
		assertEquals(1, gone.in.readByte());
		assertEquals(item, gone.in.readInt());
		assertEquals(1000, gone.in.readInt());
		assertTrue(host.server.areas.drops(11, 0).isEmpty());
		assertTrue(host.until(() -> MapScreen.actors.stream().noneMatch(a -> a instanceof DropItem), 200));
	}
}
