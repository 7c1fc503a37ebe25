/*
 * Plants a carrot on the own farm's plot 0 and advances the clock 65 minutes, past its hour of
 * growth, so the plot shows ripe frame 5. One select harvests it and turns it to frame 6.
 * Farm.YIELD carrots then appear in the sell list and in the server's store under product key 0.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import screen.FarmScreen;
import standin.Farm;
import unnamed.CropPlot;
import unnamed.ListEntry;

public class FarmHarvestTest extends GameTest {
	@Test
	public void ripePlotIsHarvestedIntoTheSellList() throws Exception {
		Farm farm = host.server.farm;
		Farm.Plot carrots = farm.farm(1000).plots.get(0);
		carrots.crop = 0;
		carrots.plantedAt = carrots.wateredAt = farm.clock;
		farm.advance(65); // a carrot grows in an hour
		host.login("alice", "secret");
		assertTrue(FarmTiles.enterOwnFarm(host));
		CropPlot plot = (CropPlot) FarmScreen.plots.get(0);
		assertEquals(5, plot.frame); // ripe
		FarmTiles.face(host, 2, 1); // plot 0
		host.key("DPAD_CENTER"); // select: harvest
		// Facing a ripe plot, select harvests at once with no menu in between, sending one 66
		// request.
		assertTrue(host.until(() -> host.server.countReceived(66) == 1, 100));
		assertTrue(host.until(() -> FarmScreen.sellList.size() == 1, 100));
		assertEquals(6, plot.frame); // harvested
		ListEntry sold = (ListEntry) ((Vector<?>) FarmScreen.sellList).get(0);
		assertEquals(0, sold.key);
		assertEquals(Farm.YIELD, sold.count);
		assertEquals(Farm.YIELD, (int) farm.farm(1000).products.get(0));
		assertTrue(((Vector<?>) gCanvas.effects).stream().anyMatch(e -> GameHost.field(e, "icon") != null)); // the crop floats up
		host.shot("farm-harvest");
	}
}
