/*
 * Menu item drawn as frame 0 of the farm's shared plant sprite; everything else is plain menu-item
 * behaviour.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.Tickable;

final class PaintButtonZero extends MenuItem {
    PaintButtonZero(FarmScreen owner, String label, Tickable onSelect) { super(label, onSelect); }

    @Override
    public final void draw(DrawHelper paint, int x, int y) { FarmScreen.plantSprite.drawFrame(0, x, y, 0, 3, paint); }
}
