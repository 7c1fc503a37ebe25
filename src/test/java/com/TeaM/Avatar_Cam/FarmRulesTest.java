/*
 * Checks the client's crop-stage rule on a single CropPlot, with no server involved. frameAt sets
 * the plot's planting minute and stolen count, reruns FarmScreen.updatePlot(0) and reads back the
 * frame.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;

import java.util.Vector;
import org.junit.Test;
import screen.FarmScreen;
import screen.FrameRegistry;
import screen.MapScreen;
import unnamed.CropPlot;
import unnamed.SpriteData;

public class FarmRulesTest extends GameTest {
	/**
	 * Reuses the first entry of FarmScreen.plots, so the test must install its own plot list
	 * before calling this.
	 */
	private static int frameAt(int minutes, int stolen) {
		CropPlot plot = (CropPlot) FarmScreen.plots.get(0);
		plot.plantedAt = (short) minutes;
		plot.stolen = (byte) stolen;
		FarmScreen.getInstance().updatePlot(0);
		return plot.frame;
	}

	@Test
	public void cropStagesRipenThenWitherAndAHarvestedPlotIsDone() {
		host.until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == screen.GameState.instance, 400);
		SpriteData carrot = new SpriteData();
		carrot.offsetX = 1; // grows in an hour: five stages of 12 minutes
		carrot.offsetY = 2; // then stays ripe two hours
		FrameRegistry.items = new SpriteData[] {carrot};
		MapScreen.tileIds = new short[1];
		MapScreen.mapCols = 1;
		CropPlot plot = new CropPlot();
		plot.itemId = 0;
		FarmScreen.plots = new Vector<>();
		FarmScreen.plots.add(plot);
		assertEquals(0, frameAt(0, 0));
		// At 12 minutes per stage, 24 minutes gives frame 2.
		assertEquals(2, frameAt(24, 0));
		assertEquals(5, frameAt(60, 0)); // ripe
		assertEquals(5, frameAt(180, 0)); // still ripe
		assertEquals(6, frameAt(181, 0)); // withered
		// A negative planting minute also gives the withered frame.
		assertEquals(6, frameAt(-1, 0));
		assertEquals(6, frameAt(60, 100)); // harvested by its owner
		assertEquals(5, frameAt(60, 20)); // robbed, still there
	}
}
