/*
 * Draws the product definition found for an inventory entry's key. When selected, it hides the
 * grid and adds that definition's label and the entry's amount.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.ListEntry;
import unnamed.MenuItem;
import unnamed.Tickable;

// Grid button for an inventory entry
final class SlotButton extends MenuItem {
     private ListEntry entry;
     private final int index;

    SlotButton(FarmScreen farm, String label, Tickable action, int index) {
        super(label, action);
        this.index = index;
        // The entry is fixed at construction, so index must be valid in inventory then.
        this.entry = (ListEntry)FarmScreen.inventory.elementAt(index);
    }

    @Override
    public final void onSelect() {
        // Grid indices put product list cells first, so with 5 products button 0 answers only to
        // selection 5.
        if((!GridMenu.dirty2) || (this.index != GridMenu.selectedIndex - FarmScreen.productList.size())) {
            return;
        }

        GridMenu.hide();
        GridMenu.addMessage(FarmScreen.findProductDef(this.entry.key).label);
        GridMenu.addMessage("amount: " + this.entry.count);
    }

    @Override
    public final void draw(DrawHelper graphics, int x, int y) {
        FarmScreen.findProductDef(this.entry.key).draw(graphics, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 0, 3);
    }
}
