/*
 * Puts the house screen into editing, then shows the visitor list when friendSlots exists and
 * otherwise calls onBack.
 */
package unnamed;

final class ShopActionCallback implements Tickable {
	private HouseScreen owner;

	ShopActionCallback(HouseScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void tick() {
		this.owner.editing = true;
		if (this.owner.friendSlots != null) {
			this.owner.showVisitorList();
		} else {
			this.owner.onBack();
		}

	}
}
