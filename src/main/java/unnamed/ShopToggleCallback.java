package unnamed;

/**
 * Toggles direction between 0 and 2, then sends it with the current tile as both positions.
 */
final class ShopToggleCallback implements Tickable {
	private HouseScreen owner;
	private final ShopItem item;

	ShopToggleCallback(HouseScreen screen, ShopItem item) {
		this.owner = screen;
		this.item = item;
	}

	@Override
	public final void tick() {
		if (this.item.direction == 0) {
			this.item.direction = 2;
		} else {
			this.item.direction = 0;
		}

		ServerRequests.getInstance().sendShortAndBytes(this.item.typeId, this.owner.tileX, this.owner.tileY, this.owner.tileX,
				this.owner.tileY, this.item.direction);
	}
}
