/*
 * Grid menu cell that draws an item icon with a health bar under it. When selected, it shows the
 * item label and the holder's timer as a health percentage.
 */
package screen;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.Tickable;
import unnamed.Unit2;

final class HealthSlotButton extends MenuItem {
	private final BaseElement item;
	private final Unit2 holder;

	HealthSlotButton(FriendScreen friendScreen,String string, Tickable handler,BaseElement item,Unit2 holder) {
		super(string, handler);
		this.item=item;
		this.holder=holder;
	}

	@Override
	public final void onSelect() {
		// Reacts only when GridMenu.dirty2 is set and the selected index equals the holder's slot
		// count, which is the index just past the slot cells.
		if (GridMenu.dirty2
				&& this.holder.slots.size() == GridMenu.selectedIndex) {
			GridMenu.hide();
			GridMenu.addMessage(this.item.label);
			GridMenu
					.addMessage("Health " + (int) this.holder.timer + "%");
		}
	}

	@Override
	public final void draw(DrawHelper g, int x, int y) {
		this.item.drawElement(g, x + 5 * FriendScreen.scale, y + 5 * FriendScreen.scale,
				0);

		g.setColor(0);
		g.fillRect(x + 3, y + 21 * FriendScreen.scale,
				19 * FriendScreen.scale, 2 * FriendScreen.scale);

		g.setColor(-4474112);
		// The fill scales the 19-unit bar by the timer percent: timer 50 at scale 2 gives
		// 50*19*2/100 = 19 pixels.
		g.fillRect(x + 3, y + 21 * FriendScreen.scale,
				this.holder.timer * 19 * FriendScreen.scale / 100,
				2 * FriendScreen.scale);
	}
}
