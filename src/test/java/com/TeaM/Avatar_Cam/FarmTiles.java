package com.TeaM.Avatar_Cam;

import screen.FarmScreen;
import screen.MapScreen;

/** Farm steps as a user does them: tap a cell of the level map, walk there with the keys. */
final class FarmTiles {
	static void tap(GameHost host, int col, int row) {
		host.tapCell(col, row);
	}

	/** Walks with the arrow keys until the player stands in the cell, then faces right; when a
	 * step sideways is blocked, around along row 5, the ground between the plots and the sell points. */
	static void walkTo(GameHost host, int col, int row) {
		boolean around = false;
		for (int i = 0; i < 300 && (cell(GameMidlet.gameState.x) != col || cell(GameMidlet.gameState.y) != row); i++) {
			int x = GameMidlet.gameState.x, via = cell(x) == col ? row : around ? 5 : cell(GameMidlet.gameState.y);
			if (cell(GameMidlet.gameState.y) != via)
				host.key(cell(GameMidlet.gameState.y) > via ? "DPAD_UP" : "DPAD_DOWN");
			else {
				host.key(cell(x) > col ? "DPAD_LEFT" : "DPAD_RIGHT");
				around |= GameMidlet.gameState.x == x;
			}
		}
		host.key("DPAD_RIGHT");
		host.frames(10);
	}

	/** Taps a plot cell: the player walks over plot ground to the cell on its left, facing the plot. */
	static void face(GameHost host, int col, int row) {
		tap(host, col, row);
		host.until(() -> GameMidlet.gameState.interaction == 0 && FarmScreen.cursorCell.x == col && FarmScreen.cursorCell.y == row, 300);
	}

	/** In the farm's strip of buttons: moves the selection to button k with the keys, then taps it. */
	static void choose(GameHost host, int k) {
		screen.ListMenu strip = gCanvas.transition;
		host.frames(10);
		for (int i = 0; i < 20 && (Integer) GameHost.field(strip, "selectedIndex") != k; i++)
			host.key("DPAD_RIGHT");
		host.until(() -> GameHost.field(strip, "scrollPos").equals(GameHost.field(strip, "scrollTarget")), 30); // at rest
		int width = (Integer) GameHost.field(strip, "itemWidth");
		int x = (Integer) GameHost.field(strip, "anchorX") - (Integer) GameHost.field(strip, "viewWidth")
				- (Integer) GameHost.field(strip, "scrollTarget") + k * width + width / 2;
		host.tap(x, (Integer) GameHost.field(strip, "anchorY") + width / 2);
	}

	/** In the open dialog: moves its option row to the option, then taps it. */
	static void answer(GameHost host, String option) {
		screen.ScrollSelector d = gCanvas.dialog;
		for (int i = 0; i < 5 && !((unnamed.MenuItem) ((java.util.Vector<?>) GameHost.field(d, "items"))
				.get((Integer) GameHost.field(d, "index"))).label.equals(option); i++)
			host.key("DPAD_RIGHT");
		host.tap(gCanvas.centerX, gCanvas.height - 28 * screen.BaseScreen.scale);
	}

	private static int cell(int px) {
		return px / MapScreen.tileSize;
	}

	/** From the city map: the farm village, then the own gate; true once the own farm shows. */
	static boolean enterOwnFarm(GameHost host) {
		host.goTo(6);
		if (!host.until(() -> MapScreen.currentLevel == 25, 400))
			return false;
		host.frames(20);
		tap(host, 10, 2);
		return host.until(() -> MapScreen.currentLevel == 24 && gCanvas.currentScreen instanceof FarmScreen
				&& GameMidlet.gameState.interaction == 0, 300);
	}
}
