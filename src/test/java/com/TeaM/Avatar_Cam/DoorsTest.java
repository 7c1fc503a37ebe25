package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CityMapScreen;
import screen.MapScreen;
import unnamed.AreaSelectScreen;

public class DoorsTest extends GameTest {
	private int sent(int id) {
		return host.server.countReceived(id);
	}

	/** Whether the park was entered again: on entering, the client sends its pose (57). */
	private boolean reentered(int poses) {
		// True once more 57 messages have arrived than before, no popup stands and the level is 11
		// again.
		return host.until(() -> sent(57) > poses && gCanvas.popup == null && MapScreen.currentLevel == 11, 300);
	}

	private void ok() {
		host.softKey(1);
	}

	@Test
	public void doorsExitsTheBusStopTheSubAreasAndTheServerActionTile() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		host.tapCell(11, 5); // the sub-area picker
		assertTrue(host.until(() -> gCanvas.currentScreen == AreaSelectScreen.getInstance(), 200));
		assertEquals(1, sent(60));
		int poses = sent(57);
		host.key("DPAD_CENTER");
		assertTrue(reentered(poses));

		for (int exit : new int[] {2, 4}) { // flags 9 and 12: asked first, then -1 [9]
			// Counts before the exit, so that each exit must add exactly one -1 and one re-entry.
			int switches = sent(-1), again = sent(57);
			host.tapCell(exit, 2);
			assertTrue(host.until(() -> "do you want to exit ?".equals(GameHost.message()), 200));
			host.yes();
			assertTrue(reentered(again));
			assertEquals(switches + 1, sent(-1));
		}

		host.tapCell(18, 2); // a server action: -61 [3], the gift counter
		assertTrue(host.until(() -> gCanvas.currentScreen == unnamed.GridMenu.getInstance(), 200));
		// The first -61 message carries 3.
		assertEquals(3, host.server.received.stream().filter(m -> m.id == -61).findFirst().get().in.readInt());
		host.softKey(2); // Close

		// One sub-area of capacity 1, so bella alone fills area 1.
		host.server.areas.capacity = 1;
		host.server.areas.subAreas = 1;
		host.bot("bella", "secret");
		host.botEnters(1);
		host.tapCell(8, 2); // the door to area 1, full
		assertTrue(host.until(() -> "Full area".equals(GameHost.message()), 200));
		ok();
		// With capacity back at 20 the same door lets alice into area 1.
		host.server.areas.capacity = 20;
		host.frames(20);
		host.tapCell(8, 2);
		assertTrue(host.until(() -> MapScreen.currentLevel == 1 && gCanvas.popup == null, 200));

		host.tapCell(1, 7); // the bus stop
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 400));
		// The bus stop puts the session back on service 8.
		assertEquals(8, host.server.sessionOf(1000).service);

		host.enterArea(3);
		host.tapCell(6, 2); // the Jail door, flag 17
		assertTrue(host.until(() -> MapScreen.currentLevel == 17, 200));
	}
}
