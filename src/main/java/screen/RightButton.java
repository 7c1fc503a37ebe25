/*
 * A menu item that draws its map icon at the given position with arguments 0 and 3, in place of
 * any default item drawing.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MapIcon;
import unnamed.MenuItem;
import unnamed.Tickable;

final class RightButton extends MenuItem {
    private final MapIcon icon;

    RightButton(FarmScreen farm, String label, Tickable action, MapIcon icon) {
        super(label, action);
        this.icon = icon;
    }

    @Override
    public final void draw(DrawHelper helper, int x, int y) {
        this.icon.draw(helper, x, y, 0, 3);
    }
}
