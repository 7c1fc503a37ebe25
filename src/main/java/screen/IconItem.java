/*
 * Menu entry drawn as one frame of the shared command sheet, chosen by its cmdId, instead of as
 * its label; selection still runs its handler.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.Tickable;

final class IconItem extends MenuItem {
	private final int cmdId;

	IconItem(ListMenu owner, String label, Tickable handler, int cmdId) {
		super(label, handler);
		this.cmdId = cmdId;
	}

	@Override
	public final void draw(DrawHelper canvas, int x, int y) {
		ListMenu.cmdSheet.drawFrame(this.cmdId, x, y, 0, 3, canvas);
	}
}
