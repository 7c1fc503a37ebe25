/*
 * Starts moving one placed house item. It records the slot as movingIndex and selects the
 * DataStore entry whose kind equals the item's objectId. It then clears the left and right
 * commands and the item's tiles, stores a pending placement at the current tile, and makes OK run
 * ShopBuyCallback.
 */
package unnamed;

import screen.DataStore;

final class ShopItemCallback implements Tickable {
	/**
	 * Package-visible so that ShopBuyCallback can reach the screen.
	 */
	final HouseScreen owner;
	private final int slotIndex;
	private final Npc item;

	ShopItemCallback(HouseScreen screen, int slotIndex, Npc item) {
		this.owner = screen;
		this.slotIndex = slotIndex;
		this.item = item;
	}

	@Override
	public final void tick() {
		this.owner.movingIndex = this.slotIndex;

		// If no entry matches objectId, selectedItem keeps its earlier value.
		for (int i = 0; i < DataStore.entries.size(); ++i) {
			if (((ObjectDef) DataStore.entries.elementAt(i)).kind == this.item.objectId) {
				this.owner.selectedItem = i;
				break;
			}
		}

		this.owner.leftCommand = null;
		this.owner.rightCommand = null;
		this.owner.clearTiles(this.item);
		this.owner.pendingPlacement = new GridPoint(this.owner.tileX, this.owner.tileY, this.item.objectId);
		// Only the centre command remains, so the move ends through ShopBuyCallback.
		this.owner.centerCommand = new MenuItem("OK", new ShopBuyCallback(this, this.item));
	}
}
