/*
 * Plants corn on the own farm's plot 0 and lets 70 minutes pass, so the client shows it marked dry
 * with the left pest icon. Watering clears the mark and fills progress to 100. The last pesticide
 * then removes the icon, and the item disappears from both the client and the server.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import standin.Farm;
import unnamed.CropPlot;
import unnamed.ListEntry;

public class FarmCareTest extends GameTest {
	@Test
	public void wateringThenPesticideRedrawTheDryPlotWithPests() throws Exception {
		Farm.Plot corn = host.server.farm.farm(1000).plots.get(0);
		corn.crop = 1;
		// The corn is planted and watered at the same clock value, so the 70-minute advance counts
		// from both.
		corn.plantedAt = corn.wateredAt = host.server.farm.clock;
		host.server.farm.advance(70); // dry, with pests, not ripe
		host.login("alice", "secret");
		assertTrue(FarmTiles.enterOwnFarm(host));
		CropPlot plot = (CropPlot) FarmScreen.plots.get(0);
		assertTrue(plot.marked);
		assertTrue(plot.showLeftIcon);
		FarmTiles.face(host, 2, 1); // plot 0
		host.key("DPAD_CENTER"); // landing, watering, fertilizer(2), pesticide(1)
		FarmTiles.choose(host, 1); // watering
		assertTrue(host.until(() -> !plot.marked && plot.progress == 100, 200)); // the 78 redraw
		assertEquals(1, host.server.countReceived(65));
		host.key("DPAD_CENTER");
		FarmTiles.choose(host, 3); // pesticide(1)
		assertTrue(host.until(() -> !plot.showLeftIcon, 60));
		assertNull(ListEntry.findByKey(FarmScreen.inventory, 112)); // the last one used up
		assertFalse(host.server.farm.farm(1000).items.containsKey(112));
	}
}
