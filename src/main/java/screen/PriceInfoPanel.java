/*
 * A menu entry that draws a shop item's element icon. When it is selected again, it lists the
 * item's description, its price and the player's current coins in the grid menu.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.ListEntry;
import unnamed.MenuItem;
import unnamed.Tickable;

final class PriceInfoPanel extends MenuItem {
	private final ListEntry shopItem;

	private final int index;

	PriceInfoPanel(FriendScreen panel, String label, Tickable handler, ListEntry shopItem, int index) {
		super(label, handler);
		this.shopItem = shopItem;
		this.index = index;
	}

	@Override
	public final void onSelect() {
		// Runs only when dirty2 is set and this entry's index is the selected one.
		if (GridMenu.dirty2 && this.index == GridMenu.selectedIndex) {
			GridMenu.hide();
			GridMenu.addMessage(this.shopItem.desc);
			GridMenu.addMessage(
					"Price: " + gCanvas.formatAmount(this.shopItem.stats[0]) + " Coins");
			GridMenu.addMessage(
					"Money " + gCanvas.formatAmount(GameMidlet.gameState.coinValues[0]) + " Coin");
		}

	}

	@Override
	public final void draw(DrawHelper g, int x, int y) {
		// The icon is the DataStore element indexed by the entry's group.
		DataStore.elements[this.shopItem.group].drawElement(g, 5 * FriendScreen.scale + x,
				5 * FriendScreen.scale + y, 0);
	}
}
