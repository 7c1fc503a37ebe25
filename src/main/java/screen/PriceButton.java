/*
 * Draws a map icon centered in its cell. When it is the selected cell while dirty2 is set, it
 * hides the grid and adds the icon label and a price that gCanvas formats from the icon's offsetX
 * and offsetY.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.MapIcon;
import unnamed.MenuItem;
import unnamed.Tickable;

// Grid button for an item together with its price
final class PriceButton extends MenuItem {
    private final MapIcon icon;
    private final int index;

    PriceButton(FarmScreen farm, String label, Tickable action, MapIcon icon, int index) {
        super(label, action);
        this.icon = icon;
        this.index = index;
    }

    @Override
    public final void onSelect() {
        // The index is compared with the grid selection directly, with no list offset.
        if((GridMenu.dirty2) && (this.index == GridMenu.selectedIndex)) {
            GridMenu.hide();
            GridMenu.addMessage(this.icon.label);
            GridMenu.addMessage("Price: " + gCanvas.formatPrice(this.icon.offsetX, this.icon.offsetY, false));
        }
    }

    @Override
    public final void draw(DrawHelper graphics, int x, int y) {
        this.icon.draw(graphics, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 0, 3);
    }
}
