/*
 * Menu item whose drawing is handed to the given map icon with arguments 0 and 3, while label and
 * action stay with the base class.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MapIcon;
import unnamed.MenuItem;
import unnamed.Tickable;

final class DelegatingOverlay extends MenuItem {
    private final MapIcon painter;
    DelegatingOverlay(FarmScreen owner, String label, Tickable onSelect, MapIcon painter) { super(label, onSelect); this.painter = painter; }

    @Override
    public final void draw(DrawHelper paint, int x, int y) { this.painter.draw(paint, x, y, 0, 3); }
}
