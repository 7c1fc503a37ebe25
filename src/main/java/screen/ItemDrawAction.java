/*
 * Menu entry that draws the icon whose id is the item's position field.
 */
package screen;

import unnamed.AnimatedEntity;
import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.Tickable;

final class ItemDrawAction extends MenuItem {
    private final AnimatedEntity item;

    ItemDrawAction(FriendScreen owner, String label, Tickable onSelect, AnimatedEntity item) {
        super(label, onSelect);
        this.item = item;
    }

    @Override
    public final void draw(DrawHelper gfx, int x, int y) {
        // Unlike the grid entries, which centre their icons, this one draws the icon at the given
        // corner x, y.
        DataStore.drawIcon(gfx, this.item.position, x, y, 3);
    }
}
