/*
 * On tick shows the house screen's visitor list and changes nothing else.
 */
package unnamed;

final class ShopLayoutCallback implements Tickable {
	private HouseScreen owner;

	ShopLayoutCallback(HouseScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void tick() {
		this.owner.showVisitorList();
	}
}
