/*
 * Menu item that draws six labelled progress bars from an Attributes object, stacked 17 units
 * apart from 10 units down. The fills come in turn from dirX, type, col, height, row and width.
 */
package screen;

import unnamed.Attributes;
import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.MenuItem;
import unnamed.Tickable;

final class StatsButton extends MenuItem {
	private final Attributes stats;

	StatsButton(FriendScreen friendScreen,String string, Tickable handler,Attributes stats) {
		super(string, handler);
		this.stats=stats;
	}

	@Override
	public final void draw(DrawHelper g, int x, int y) {
		// Only the first bar appends a value, stats.dirY, to its label; its fill comes from dirX.
		FriendScreen.drawProgressBar(g, GameStrings.statusLabels[0]+this.stats.dirY,
				2 * FriendScreen.scale, 10 * FriendScreen.scale, this.stats.dirX);

		FriendScreen.drawProgressBar(g, GameStrings.statusLabels[1],
				2 * FriendScreen.scale, 27 * FriendScreen.scale, this.stats.type);

		FriendScreen.drawProgressBar(g, GameStrings.statusLabels[2],
				2 * FriendScreen.scale, 44 * FriendScreen.scale, this.stats.col);

		FriendScreen.drawProgressBar(g, GameStrings.statusLabels[3],
				2 * FriendScreen.scale, 61 * FriendScreen.scale, this.stats.height);

		FriendScreen.drawProgressBar(g, GameStrings.statusLabels[4],
				2 * FriendScreen.scale, 78 * FriendScreen.scale, this.stats.row);

		FriendScreen.drawProgressBar(g, GameStrings.statusLabels[5],
				2 * FriendScreen.scale, 95 * FriendScreen.scale, this.stats.width);
	}
}
