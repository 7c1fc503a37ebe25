package unnamed;

import screen.DataStore;
import screen.MapScreen;

/**
 * OK action of a move. The placement is sent only when the target tiles are not blocked; otherwise
 * nothing changes.
 */
final class ShopBuyCallback implements Tickable {
	private ShopItemCallback owner;
	private final ShopItem item;

	ShopBuyCallback(ShopItemCallback callback, ShopItem item) {
		this.owner = callback;
		this.item = item;
	}

	@Override
	public final void tick() {
		if (!HouseScreen.isBlocked(this.owner.owner, DataStore.getEntry((int) this.item.typeId))) {
			ServerRequests.getInstance().sendShortAndBytes(this.owner.owner.pendingPlacement.itemId,
					this.owner.owner.pendingPlacement.x, this.owner.owner.pendingPlacement.y,
					this.owner.owner.tileX, this.owner.owner.tileY, this.item.direction);
			this.owner.owner.holdingItem = false;
			this.owner.owner.movingIndex = -1;
			this.owner.owner.selectedItem = -1;
			this.owner.owner.editing = false;
			HouseScreen.markTiles(this.item);
			// count goes up only for items that isNewItem reports.
			if (HouseScreen.isNewItem(this.owner.owner, this.item)) {
				++this.item.count;
			}

			// Front sprites are re-sorted by y so draw order matches the new position.
			MapScreen.sortByY(MapScreen.spritesFront);
			HouseScreen.redraw(this.owner.owner);
		}

	}
}
