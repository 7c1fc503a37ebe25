/*
 * Grid-menu cell for a crop slot. It draws the slot's icon centred in the cell. When picked while
 * GridMenu.dirty2 is set and it is the selected cell, it hides the grid and posts the name with
 * hours, price, description and the farm coin balance.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.ItemInfo2;
import unnamed.MenuItem;
import unnamed.Tickable;

final class GroupInfoButton extends MenuItem {
    private final ItemInfo2 slot;
    private final int index;

    GroupInfoButton(FarmScreen owner, String label, Tickable onSelect, ItemInfo2 slot, int index) { super(label, onSelect); this.slot = slot; this.index = index; }

    @Override
    public final void onSelect() {
        // These cells come after the frame-registry cells, so the selected index is shifted back
        // by that count: with 6 frames, selected index 8 matches index 2.
        if (GridMenu.dirty2 && this.index == GridMenu.selectedIndex - FrameRegistry.items.length) {
            GridMenu.hide();
            GridMenu.addMessage(this.slot.name + "(" + this.slot.cost + " hours)");
            GridMenu.addMessage("Price: " + gCanvas.formatPrice(this.slot.stats[0], this.slot.stats[1], false));
            GridMenu.addMessage(this.slot.description);
            GridMenu.addMessage("Farm account: " + gCanvas.formatAmount(GameMidlet.gameState.coinValues[1]));
        }
    }

    @Override
    public final void draw(DrawHelper paint, int x, int y) { DataStore.drawIcon(paint, this.slot.height, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 3); }
}
