package com.TeaM.Avatar_Cam;

import screen.MapScreen;
import unnamed.MapCamera;

/** Taps a cell of the level map shown, where it is on the screen. */
final class FarmTiles {
	static void tap(GameHost host, int col, int row) {
		MapCamera camera = MapCamera.getInstance();
		host.tap(col * MapScreen.tileSize + 12 - camera.viewX, row * MapScreen.tileSize + 12 - camera.viewY);
	}
}
