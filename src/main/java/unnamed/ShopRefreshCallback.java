/*
 * On tick asks the house screen to place its selected item.
 */
package unnamed;

final class ShopRefreshCallback implements Tickable {
	private HouseScreen owner;

	ShopRefreshCallback(HouseScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void tick() {
		this.owner.placeSelectedItem();
	}
}
