/*
 * Menu item drawn as the farm's coin icon bitmap, passing 3 to the aligned draw; otherwise a plain
 * menu item.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.Tickable;

final class PaintIconButton extends MenuItem {
    PaintIconButton(FarmScreen owner, String label, Tickable onSelect) { super(label, onSelect); }

    @Override
    public final void draw(DrawHelper paint, int x, int y) { DrawHelper.drawBitmapAligned(FarmScreen.coinIcon, x, y, 3); }
}
