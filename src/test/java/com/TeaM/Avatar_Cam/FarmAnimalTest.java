package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import screen.MapScreen;
import standin.Farm;
import unnamed.ListEntry;
import unnamed.Unit;

public class FarmAnimalTest extends GameTest {
	private void reach(Unit chicken) {
		for (int i = 0; i < 5 && MapScreen.target != chicken; i++) { // it wanders: go after it
			FarmTiles.walkTo(host, chicken.x / MapScreen.tileSize - 1, chicken.y / MapScreen.tileSize);
			host.until(() -> MapScreen.target == chicken, 100);
		}
		assertTrue(MapScreen.target == chicken);
	}

	@Test
	public void medicineFoodCollectAndSellTheChicken() throws Exception {
		Farm.State farm = host.server.farm.farm(1000);
		farm.animals.remove(1); // the chicken alone
		farm.animals.get(0).sick = true;
		host.server.farm.advance(125); // two eggs laid
		host.login("alice", "secret");
		assertTrue(FarmTiles.enterOwnFarm(host));
		Unit chicken = (Unit) FarmScreen.animals.get(0);
		assertTrue(chicken.hitFlags[0]);
		reach(chicken);
		host.key("DPAD_CENTER"); // sell, chicken food(3), medicine(1)
		FarmTiles.choose(host, 2); // medicine
		assertTrue(host.until(() -> !chicken.hitFlags[0], 200)); // the 79 update
		assertTrue(host.until(() -> ListEntry.findByKey(FarmScreen.inventory, 115) == null, 100));
		reach(chicken);
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 1); // chicken food: three thrown
		assertEquals(3, FarmScreen.feedQueues[0].size());
		assertTrue(host.until(() -> host.server.received.stream().anyMatch(m -> m.id == 65 && m.data.length == 7 && m.data[6] == 113), 1000)); // the hungry chicken eats
		assertTrue(host.until(() -> ListEntry.findByKey(FarmScreen.inventory, 113).count == 2, 200));
		reach(chicken); // it has walked off to eat
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 1); // none left to throw
		host.frames(2);
		assertEquals("out of chicken food", GameHost.message());
		host.key("DPAD_CENTER");
		FarmTiles.tap(host, 7, 6); // the eggs' collecting point
		assertTrue(host.until(() -> FarmScreen.sellList.size() == 1, 200));
		assertEquals(2, ((ListEntry) FarmScreen.sellList.get(0)).count);
		assertEquals(2, (int) farm.products.get(50));
		reach(chicken); // back from the collecting point
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 0); // sell
		assertTrue(host.until(() -> GameHost.message() != null, 200));
		assertEquals("Sell the Chicken for 80 Coins ?", GameHost.message());
		FarmTiles.answer(host, "Yes");
		assertTrue(host.until(() -> FarmScreen.animals.isEmpty(), 200));
		assertEquals(580, GameMidlet.gameState.coinValues[1]);
		assertEquals(580, farm.balance);
	}
}
