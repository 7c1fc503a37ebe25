package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FarmScreen;
import standin.Farm;
import unnamed.CropPlot;

public class FarmClearTest extends GameTest {
	@Test
	public void landingOnAGrowingCropAsksThenBreaksItAndNoSeedIsHeld() throws Exception {
		Farm.Plot carrots = host.server.farm.farm(1000).plots.get(0);
		carrots.crop = 0;
		carrots.plantedAt = carrots.wateredAt = host.server.farm.clock;
		host.server.farm.farm(1000).seeds.clear(); // no seeds held
		host.login("alice", "secret");
		assertTrue(FarmTiles.enterOwnFarm(host));
		FarmTiles.face(host, 2, 1); // plot 0
		for (int i = 0; i < 30; i++)
			host.key("DPAD_LEFT"); // to the wall of the left edge, and no farther
		int x = GameMidlet.gameState.x;
		assertTrue(x >= 0);
		host.key("DPAD_RIGHT"); // turns
		host.key("DPAD_RIGHT"); // steps
		assertTrue(GameMidlet.gameState.x > x);
		assertTrue(host.until(() -> FarmScreen.cursorCell.x == 2 && FarmScreen.cursorCell.y == 1, 50)); // facing plot 0 again
		host.key("DPAD_CENTER"); // the plot menu
		FarmTiles.choose(host, 0); // landing
		assertTrue(host.until(() -> "plants here, do you want to break ?".equals(GameHost.message()), 200));
		FarmTiles.answer(host, "Yes");
		CropPlot plot = (CropPlot) FarmScreen.plots.get(0);
		assertTrue(host.until(() -> host.server.countReceived(64) == 1, 60));
		assertEquals(-1, plot.itemId);
		assertEquals(-1, carrots.crop);
		host.key("DPAD_CENTER"); // the cleared plot: the seeds held
		assertEquals("store empty.", GameHost.message());
	}
}
