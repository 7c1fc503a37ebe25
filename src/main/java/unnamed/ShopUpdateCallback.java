/*
 * On tick passes the house screen to the static HouseScreen.updateShop.
 */
package unnamed;

final class ShopUpdateCallback implements Tickable {
	private HouseScreen owner;

	ShopUpdateCallback(HouseScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void tick() {
		HouseScreen.updateShop(this.owner);
	}
}
