package unnamed;

import screen.DataStore;

/**
 * Starts moving a placed item. It records the slot, selects the matching catalogue entry, clears
 * the item's tiles and waits for OK.
 */
final class ShopItemCallback implements Tickable {
	final HouseScreen owner;
	private final int slotIndex;
	private final ShopItem item;

	ShopItemCallback(HouseScreen screen, int slotIndex, ShopItem item) {
		this.owner = screen;
		this.slotIndex = slotIndex;
		this.item = item;
	}

	@Override
	public final void tick() {
		this.owner.movingIndex = this.slotIndex;

		// If no entry matches typeId, selectedItem keeps its earlier value.
		for (int i = 0; i < DataStore.entries.size(); ++i) {
			if (((ShopEntry) DataStore.entries.elementAt(i)).id == this.item.typeId) {
				this.owner.selectedItem = i;
				break;
			}
		}

		this.owner.leftCommand = null;
		this.owner.rightCommand = null;
		this.owner.clearTiles(this.item);
		this.owner.pendingPlacement = new GridPoint(this.owner.tileX, this.owner.tileY, this.item.typeId);
		this.owner.centerCommand = new MenuItem("OK", new ShopBuyCallback(this, this.item));
	}
}
