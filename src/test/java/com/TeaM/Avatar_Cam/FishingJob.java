package com.TeaM.Avatar_Cam;

import screen.MapScreen;
import screen.Snake;
import screen.TossEffectScreen;
import unnamed.MapCamera;

/** Fishing job tests: the Fishing Area's spots are cells (4, 3) and (4, 5), with water at their left. */
abstract class FishingJob extends GameTest {
	/** alice logs in, goes to the Fishing Area and walks right, below the water, to column 4. */
	void enter() {
		host.login("alice", "secret");
		host.goTo(1);
		host.until(() -> MapScreen.currentLevel == 13 && gCanvas.popup == null, 300);
		host.frames(20);
		for (int i = 0; i < 40 && GameMidlet.gameState.x < 4 * 24; i++)
			host.key("DPAD_RIGHT");
	}

	/** A tap on the spot at cell (4, row). */
	void tapSpot(int row) {
		host.tap(4 * 24 + 12 - MapCamera.getInstance().viewX, row * 24 + 12 - MapCamera.getInstance().viewY);
		host.frames(5);
	}

	/** bella enters the Fishing Area after alice, steps onto the spot at cell (4, row) and asks for it (86). */
	void botAtSpot(int row) throws Exception {
		host.bot("bella", "secret");
		host.botEnters(13);
		host.bot.await(50, 3000);
		host.bot.send(GameHost.message(54, "s:108", "s:" + (row * 24 + 23), "b:2"));
		host.bot.send(GameHost.message(86));
		host.bot.await(86, 3000);
	}

	/** The line the screen shows for this player, or null. */
	static Snake line(int playerId) {
		return TossEffectScreen.findEffect(playerId);
	}
}
