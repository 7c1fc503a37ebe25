/*
 * Grid button for a list entry with income. It draws either frame 7 of the entry's sprite or its
 * item icon. When it becomes the selected cell, it hides the grid and adds messages with the name,
 * the count, the total income and the farm account balance.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.ItemInfo2;
import unnamed.ListEntry;
import unnamed.MenuItem;
import unnamed.Tickable;

final class IncomeButton extends MenuItem {
    private final ListEntry entry;
    private final int index;

    IncomeButton(FarmScreen farm, String label, Tickable action, ListEntry entry, int index) {
        super(label, action);
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void onSelect() {
        // Responds only when the grid selection equals this button's index directly, with no list
        // offset, and only while dirty2 is set.
        if(!GridMenu.dirty2 || (this.index != GridMenu.selectedIndex)) {
            return;
        }

        GridMenu.hide();
        // Keys below 50 use the entry's own description; keys of 50 and up take the name from
        // FrameRegistry's item info.
        if(this.entry.key < 50) {
            GridMenu.addMessage(this.entry.desc);
        }
        else {
            GridMenu.addMessage(FrameRegistry.getItemInfo(this.entry.key).name);
        }

        GridMenu.addMessage("amount: " + this.entry.count);
        // Income is the first stat times the count, so 15 per unit with count 4 shows 60 coins.
        GridMenu.addMessage("Income: " + gCanvas.formatAmount(this.entry.stats[0] * this.entry.count) + " Coins");
        GridMenu.addMessage("Farm account: " + gCanvas.formatAmount(GameMidlet.gameState.coinValues[1]) + " Coins");
    }

    @Override
    public final void draw(DrawHelper graphics, int x, int y) {
        // Keys below 50 draw frame 7 of a sprite; higher keys draw the item's icon.
        if(this.entry.key < 50) {
            FrameRegistry.getSprite(this.entry.key).drawFrame(graphics, 7, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 3);
            return;
        }

        ItemInfo2 info = FrameRegistry.getItemInfo(this.entry.key);
        // An item with iconIndex -1 draws nothing in its cell.
        if(info.iconIndex == -1) {
            return;
        }

        DataStore.drawIcon(graphics, info.iconIndex, (GridMenu.cellSize / 2) + x, (GridMenu.cellSize / 2) + y, 3);
    }
}
