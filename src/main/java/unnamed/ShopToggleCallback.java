/*
 * Flips the item's direction between 0 and 2, with any other value becoming 0. It then sends
 * objectId with the current tile given as both source and destination, plus the new direction.
 */
package unnamed;

final class ShopToggleCallback implements Tickable {
	private HouseScreen owner;
	private final Npc item;

	ShopToggleCallback(HouseScreen screen, Npc item) {
		this.owner = screen;
		this.item = item;
	}

	@Override
	public final void tick() {
		if (this.item.dir == 0) {
			this.item.dir = 2;
		} else {
			this.item.dir = 0;
		}

		ServerRequests.getInstance().sendShortAndBytes(this.item.objectId, this.owner.tileX, this.owner.tileY, this.owner.tileX,
				this.owner.tileY, this.item.dir);
	}
}
