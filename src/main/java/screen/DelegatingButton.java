/*
 * Menu item that keeps its label and select action in the base class but hands drawing to a map
 * icon, passing 0 and 3.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MapIcon;
import unnamed.MenuItem;
import unnamed.Tickable;

final class DelegatingButton extends MenuItem {
    private final MapIcon painter;
    DelegatingButton(FarmScreen owner, String label, Tickable onSelect, MapIcon painter) { super(label, onSelect); this.painter = painter; }

    @Override
    public final void draw(DrawHelper paint, int x, int y) { this.painter.draw(paint, x, y, 0, 3); }
}
