/*
 * A menu entry that draws an item icon with a durability bar under it. When it is selected again,
 * it fills the grid menu with the item's durability, its element label, an optional extra label
 * and an optional level line.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.NamedItem;
import unnamed.SpriteFrames;
import unnamed.Tickable;

final class DurabilityBar extends MenuItem {
	private final BaseElement item;

	private final NamedItem entry;

	private final int index;

	DurabilityBar(FriendScreen FriendScreen, String label, Tickable handler, BaseElement item, NamedItem entry, int index) {
		super(label, handler);
		this.item = item;
		this.entry = entry;
		this.index = index;
	}

	@Override
	public final void onSelect() {
		// Acts only when dirty2 is set and this entry is the selected one. The details come from
		// the pending item at this index, not from the stored entry.
		if (GridMenu.dirty2 && this.index == GridMenu.selectedIndex) {
			NamedItem selected = (NamedItem) GameMidlet.pendingItems.elementAt(this.index);
			BaseElement element = DataStore.getElement(selected.code);
			GridMenu.hide();
			// type counts the used-up percent, so a type of 15 shows "Durability: 85%".
			GridMenu.addMessage("Durability: " + (100 - selected.type) + "%");
			GridMenu.addMessage(element.label);
			if (!selected.label.equals("")) {
				GridMenu.addMessage(selected.label);
			}

			// A dataIndex of -2 skips the level line. A non-negative index looks up frames in
			// DataStore, and a negative one treats the item itself as SpriteFrames.
			if (this.item.dataIndex != -2) {
				byte flipMode = this.item.dataIndex >= 0 ? DataStore.getFrames(this.item.dataIndex).flipMode
						: ((SpriteFrames) this.item).flipMode;
				GridMenu.addMessage(String.valueOf(GameStrings.levelNames[0]) + ": " + flipMode);
			}
		}

	}

	@Override
	public final void draw(DrawHelper g, int x, int y) {
		this.item.drawElement(g, 5 * FriendScreen.scale + x, 5 * FriendScreen.scale + y, 0);
		g.setColor(0);
		g.fillRect(x + 3, 21 * FriendScreen.scale + y, 19 * FriendScreen.scale, 2 * FriendScreen.scale);
		// remaining durability bar
		g.setColor(-4474112);
		// The full bar is 19*scale wide and shrinks by type percent. For example, with scale 2 and
		// type 25 the width is 38 - 25*38/100 = 38 - 9 = 29.
		g.fillRect(x + 3, 21 * FriendScreen.scale + y,
				19 * FriendScreen.scale - this.entry.type * 19 * FriendScreen.scale / 100, 2 * FriendScreen.scale);
	}
}
