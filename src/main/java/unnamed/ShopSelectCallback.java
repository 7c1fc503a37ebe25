/*
 * Selects catalogue entry index on the house screen. If a last tile is recorded, the cursor
 * returns there and the camera is aimed at it. Indices below HouseScreen.tileLimit get placeMode 1
 * and the rest get 0.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;

final class ShopSelectCallback implements Tickable {
	private HouseScreen owner;
	private final int index;

	ShopSelectCallback(HouseScreen screen, int index) {
		this.owner = screen;
		this.index = index;
	}

	@Override
	public final void tick() {
		// -1 means no last tile, and the cursor stays where it is.
		if (this.owner.lastX != -1) {
			this.owner.tileX = this.owner.lastX;
			this.owner.tileY = this.owner.lastY;
			// Tiles are 24 pixels wide, so tile 5 becomes pixel 120; the camera target is then
			// scaled by HouseScreen.scale.
			GameMidlet.gameState.x = this.owner.lastX * 24;
			GameMidlet.gameState.y = this.owner.lastY * 24;
			MapCamera.getInstance().setTarget(GameMidlet.gameState.x * (HouseScreen.scale), GameMidlet.gameState.y * (HouseScreen.scale));
		}

		this.owner.selectedItem = this.index;
		if (this.owner.selectedItem < HouseScreen.tileLimit) {
			this.owner.placeMode = 1;
		} else {
			this.owner.placeMode = 0;
		}

	}
}
