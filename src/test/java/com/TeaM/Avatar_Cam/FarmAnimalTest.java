package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import screen.MapScreen;
import standin.Farm;
import unnamed.ListEntry;
import unnamed.Unit;

public class FarmAnimalTest extends GameTest {
	/** Beside the chicken while it stands still for a while yet, so that it stays the target. The
	 * walk keeps to rows 1 to 5 and column 1 on: off the wall along the map's edge, and
	 * off row 6, whose warehouse opens when walked into; the chicken stays within the target's reach. */
	private void reach(Unit chicken) {
		java.util.function.BooleanSupplier beside = () -> MapScreen.target == chicken && chicken.waitTicks > 20;
		for (int i = 0; i < 8 && !beside.getAsBoolean(); i++) { // it wanders: go after it
			FarmTiles.walkTo(host, Math.max(1, chicken.x / MapScreen.tileSize - 1), Math.min(5, Math.max(1, chicken.y / MapScreen.tileSize)));
			host.until(beside, 100);
		}
		assertTrue(beside.getAsBoolean());
	}

	/** Reaches the wandering chicken and opens its menu; again if it walked off before "select". */
	private void menuOf(Unit chicken) {
		for (int i = 0; i < 5; i++) {
			reach(chicken);
			host.key("DPAD_CENTER");
			if (host.until(() -> gCanvas.transition.listMode && "sell".equals(((unnamed.MenuItem) ((java.util.Vector<?>)
					GameHost.field(gCanvas.transition, "items")).get(0)).label), 20))
				return;
			if (gCanvas.transition.listMode || gCanvas.transition.active || gCanvas.currentScreen != FarmScreen.instance)
				host.key("BACK"); // another menu, or the warehouse's grid: close it
		}
		throw new AssertionError("the chicken's menu did not open");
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
		// the chicken wanders, so each of its menu's entries is tried again while it has walked off
		for (int i = 0; i < 3 && chicken.hitFlags[0]; i++) {
			menuOf(chicken); // sell, chicken food(3), medicine(1)
			FarmTiles.choose(host, 2); // medicine
			host.until(() -> !chicken.hitFlags[0], 100); // the 79 update
		}
		assertFalse(chicken.hitFlags[0]);
		assertTrue(host.until(() -> ListEntry.findByKey(FarmScreen.inventory, 115) == null, 100));
		for (int i = 0; i < 3 && FarmScreen.feedQueues[0].isEmpty(); i++) {
			menuOf(chicken);
			FarmTiles.choose(host, 1); // chicken food: three thrown
			host.frames(5);
		}
		assertEquals(3, FarmScreen.feedQueues[0].size());
		FarmTiles.tap(host, 7, 6); // the eggs' collecting point
		assertTrue(host.until(() -> FarmScreen.sellList.size() == 1, 200));
		assertEquals(2, ((ListEntry) FarmScreen.sellList.get(0)).count);
		assertEquals(2, (int) farm.products.get(50));
		for (int i = 0; i < 3 && GameHost.message() == null; i++) { // back from the collecting point
			menuOf(chicken);
			FarmTiles.choose(host, 0); // sell
			host.until(() -> GameHost.message() != null, 100);
		}
		assertEquals("Sell the Chicken for 80 Coins ?", GameHost.message());
		FarmTiles.answer(host, "Yes");
		assertTrue(host.until(() -> FarmScreen.animals.isEmpty(), 200));
		assertEquals(580, GameMidlet.gameState.coinValues[1]);
		assertEquals(580, farm.balance);
	}
}
