/*
 * Menu item that draws through its map icon with arguments 0 and 3; selection behaviour comes from
 * the base class.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MapIcon;
import unnamed.MenuItem;
import unnamed.Tickable;

final class DelegatingPanel extends MenuItem {
    private final MapIcon painter;
    DelegatingPanel(FarmScreen owner, String label, Tickable onSelect, MapIcon painter) { super(label, onSelect); this.painter = painter; }

    @Override
    public final void draw(DrawHelper paint, int x, int y) { this.painter.draw(paint, x, y, 0, 3); }
}
