/*
 * House-screen menu item drawn as one frame of MapScreen.tileSheet, picked by its index, one pixel
 * in from the given corner; the owner is not kept.
 */
package unnamed;

import screen.MapScreen;

final class ShopOptionButton extends MenuItem {
	private final int index;

	ShopOptionButton(HouseScreen owner, String label, Tickable action, int index) {
		super(label, action);
		this.index = index;
	}

	@Override
	public final void draw(DrawHelper graphics, int x, int y) {
		MapScreen.tileSheet.drawFrame(this.index, x + 1, y + 1, 0, 3, graphics);
	}
}
