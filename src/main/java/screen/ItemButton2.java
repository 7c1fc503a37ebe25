/*
 * A menu item that carries a list entry and draws frame 7 of the sprite registered under that
 * entry's key, with anchor 3.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.ListEntry;
import unnamed.MenuItem;
import unnamed.Tickable;

final class ItemButton2 extends MenuItem {
    private final ListEntry entry;

    ItemButton2(FarmScreen farm, String label, Tickable action, ListEntry entry) {
        super(label, action);
        this.entry = entry;
    }

    @Override
    public final void draw(DrawHelper helper, int x, int y) {
        FrameRegistry.getSprite(this.entry.key).drawFrame(helper, 7, x, y, 3);
    }
}
