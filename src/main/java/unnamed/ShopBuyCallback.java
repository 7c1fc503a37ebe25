/*
 * OK action that ShopItemCallback installs for moving a house item. When the item's object
 * definition is not blocked, it sends the pending placement's z, x, y, the current tile and the
 * direction. It then clears the holding, moving, selection and editing state, marks the item's
 * tiles and redraws.
 */
package unnamed;

import screen.DataStore;
import screen.MapScreen;

final class ShopBuyCallback implements Tickable {
	private ShopItemCallback owner;
	private final Npc item;

	ShopBuyCallback(ShopItemCallback callback, Npc item) {
		this.owner = callback;
		this.item = item;
	}

	@Override
	public final void tick() {
		// When isBlocked is true nothing changes, so the OK command remains for another attempt.
		if (!HouseScreen.isBlocked(this.owner.owner, DataStore.getEntry((int) this.item.objectId))) {
			ServerRequests.getInstance().sendShortAndBytes(this.owner.owner.pendingPlacement.z,
					this.owner.owner.pendingPlacement.x, this.owner.owner.pendingPlacement.y,
					this.owner.owner.tileX, this.owner.owner.tileY, this.item.dir);
			this.owner.owner.holdingItem = false;
			this.owner.owner.movingIndex = -1;
			this.owner.owner.selectedItem = -1;
			this.owner.owner.editing = false;
			HouseScreen.markTiles(this.item);
			// y goes up by one, keeping the cell, only for items that checkFrontBlocked reports.
			if (HouseScreen.checkFrontBlocked(this.owner.owner, this.item)) {
				++this.item.y;
			}

			// Sorting after the possible y change keeps the front sprites drawn in y order.
			MapScreen.sortByY(MapScreen.spritesFront);
			HouseScreen.redraw(this.owner.owner);
		}

	}
}
