/*
 * Grid menu cell for an inventory entry that draws the item icon with a durability bar. When its
 * own index is selected, it lists durability, the item label, any entry label and the item's
 * level.
 */
package screen;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.TabbedPopup;
import unnamed.NamedItem;
import unnamed.Tickable;

final class ItemSlotButton extends MenuItem {
	private final BaseElement item;
	private final NamedItem entry;
	private final int index;

	ItemSlotButton(FriendScreen friendScreen,String string, Tickable handler,BaseElement item,NamedItem entry,int index) {
		super(string, handler);
		this.item=item;
		this.entry=entry;
		this.index=index;
	}

	@Override
	public final void onSelect() {
		if (GridMenu.dirty2
				&& this.index == GridMenu.selectedIndex) {
			GridMenu.hide();
			// The entry type is treated as wear in percent, so type 30 reports 70% durability.
			int durabilityPercent =100 - this.entry.type;
			GridMenu.addMessage("Durability: " + durabilityPercent + "%");
			GridMenu.addMessage(this.item.label);
			// A null or empty entry label is skipped, so no blank message line is added.
			if (this.entry.label != null
					&& !this.entry.label.equals("")) {
				GridMenu.addMessage(this.entry.label);
			}
			GridMenu.addMessage(GameStrings.levelNames[0]
					+ ": " + DataStore.getLevel(this.item));
		}
	}

	@Override
	public final void draw(DrawHelper g, int x, int y) {
		this.item.drawElement(g, x + 5 * FriendScreen.scale, y + 5 * FriendScreen.scale,
				0);

		TabbedPopup.drawStyledRect(x + 3 * FriendScreen.scale, y + 21 * FriendScreen.scale,
				19 * FriendScreen.scale, 2 * FriendScreen.scale, 0, g);

		// The remaining width subtracts the worn share: type 25 at scale 2 gives 38 - 25*38/100 =
		// 38 - 9 = 29 pixels, with integer division rounding the worn part down.
		int durabilityWidth = 19 * FriendScreen.scale - this.entry.type * 19 * FriendScreen.scale
				/ 100;

		TabbedPopup.drawStyledRect(x + 3 * FriendScreen.scale, y + 21 * FriendScreen.scale,
				durabilityWidth, 2 * FriendScreen.scale, -4870131, g);
	}
}
