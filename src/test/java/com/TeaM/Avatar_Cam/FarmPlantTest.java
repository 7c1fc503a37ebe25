package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import standin.Farm;
import unnamed.CropPlot;

public class FarmPlantTest extends GameTest {
	@Test
	public void landingClearsThePlotThenASeedIsPlantedAndUsedUp() throws Exception {
		host.login("alice", "secret");
		assertTrue(FarmTiles.enterOwnFarm(host));
		FarmTiles.tap(host, 6, 1); // plot 4, from the entry cell (10,3) on its right
		assertTrue(host.until(() -> GameMidlet.gameState.interaction == 0 && FarmScreen.cursorCell.x == 6, 200));
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 0); // landing goes onto the tapped plot
		assertTrue(host.until(() -> ((CropPlot) FarmScreen.plots.get(4)).spare == 34, 200));
		FarmTiles.face(host, 2, 1); // plot 0, by a tap: the keys do not cross the plots
		host.key("DPAD_CENTER"); // select: the plot menu
		FarmTiles.choose(host, 0); // landing
		CropPlot plot = (CropPlot) FarmScreen.plots.get(0);
		assertTrue(host.until(() -> plot.spare == 34, 200)); // cleared
		host.key("DPAD_CENTER"); // select: the seeds held
		FarmTiles.choose(host, 0); // Carrot(3)
		assertTrue(host.until(() -> plot.itemId == 0, 100));
		assertEquals(1, host.server.countReceived(64));
		Farm.State farm = host.server.farm.farm(1000);
		assertEquals(0, farm.plots.get(0).crop);
		assertEquals(2, (int) farm.seeds.get(0));
		java.util.Vector<?> seeds = (java.util.Vector<?>) GameHost.field(FarmScreen.getInstance(), "productList");
		assertEquals(2, ((unnamed.ListEntry) seeds.get(0)).count); // the seeds held, as shown

		FarmTiles.tap(host, 4, 1); // plot 2: the player walks onto plot 1, beside it
		assertTrue(host.until(() -> FarmScreen.cursorCell.x == 4 && FarmScreen.cursorCell.y == 1, 200));
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 0); // landing
		CropPlot second = (CropPlot) FarmScreen.plots.get(2);
		assertTrue(host.until(() -> second.spare == 34, 200));
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 0); // Carrot(2)
		assertTrue(host.until(() -> second.itemId == 0, 100));
		assertEquals(0, farm.plots.get(2).crop);
	}
}
