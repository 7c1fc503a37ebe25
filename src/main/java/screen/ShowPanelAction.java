/*
 * Forwards a tick to the stored FriendScreen's confirmBuy with the stored shop entry.
 */
package screen;

import unnamed.ListEntry;
import unnamed.Tickable;

final class ShowPanelAction implements Tickable {
	private FriendScreen panel;

	private final ListEntry shopItem;

	ShowPanelAction(FriendScreen panel, ListEntry shopItem) {
		this.panel = panel;
		this.shopItem = shopItem;
	}

	@Override
	public final void tick() {
		this.panel.confirmBuy(this.shopItem);
	}
}
