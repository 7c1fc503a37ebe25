/*
 * Grid button for an item placed after FarmScreen's sell list. It draws its map icon centered in
 * the cell. When it becomes the selected cell, it hides the grid and adds messages with the icon
 * label, the entry count and the farm account balance.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.ListEntry;
import unnamed.MapIcon;
import unnamed.MenuItem;
import unnamed.Tickable;

final class FarmAccountButton extends MenuItem {
    private final MapIcon icon;
    private final int index;
    private final ListEntry entry;

    FarmAccountButton(FarmScreen farm, String label, Tickable action, MapIcon icon, int index, ListEntry entry) {
        super(label, action);
        this.icon = icon;
        this.index = index;
        this.entry = entry;
    }

    @Override
    public final void onSelect() {
        // Grid indices count the sell list first, so with 3 sell entries button 0 responds only to
        // selectedIndex 3, and only while dirty2 is set.
        if(!GridMenu.dirty2 || (this.index != GridMenu.selectedIndex - FarmScreen.sellList.size())) {
            return;
        }

        GridMenu.hide();
        GridMenu.addMessage(this.icon.label);
        GridMenu.addMessage("amount: " + this.entry.count);
        GridMenu.addMessage("Farm account: " + gCanvas.formatAmount(GameMidlet.gameState.coinValues[1]));
    }

    @Override
    public final void draw(DrawHelper graphics, int x, int y) {
        this.icon.draw(graphics, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 0, 3);
    }
}
