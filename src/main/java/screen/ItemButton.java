/*
 * Draws frame 7 of a product list entry's sprite centered in its cell. When it is the selected
 * cell while dirty2 is set, it hides the grid and adds the entry's description and amount.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.ListEntry;
import unnamed.MenuItem;
import unnamed.Tickable;

// Grid button for a product list entry
final class ItemButton extends MenuItem {
    private final int index;
    private ListEntry entry;

    ItemButton(FarmScreen farm, String label, Tickable action, int index) {
        super(label, action);

        this.index = index;
        // The entry is fetched once here, so index must already be valid in productList and later
        // list changes are not seen.
        this.entry = (ListEntry) FarmScreen.productList.elementAt(index);
    }

    @Override
    public final void onSelect() {
        if((GridMenu.dirty2) && (this.index == GridMenu.selectedIndex)) {
            GridMenu.hide();
            GridMenu.addMessage(this.entry.desc);
            GridMenu.addMessage("amount: " + this.entry.count);
        }
    }

    @Override
    public final void draw(DrawHelper graphics, int x, int y) {
        FrameRegistry.getSprite(this.entry.key).drawFrame(graphics, 7, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 3);
    }
}
