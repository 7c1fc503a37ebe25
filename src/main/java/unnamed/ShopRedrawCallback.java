/*
 * On tick redraws the given house screen through the static HouseScreen.redraw.
 */
package unnamed;

final class ShopRedrawCallback implements Tickable {
	private HouseScreen owner;

	ShopRedrawCallback(HouseScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void tick() {
		HouseScreen.redraw(this.owner);
	}
}
