/*
 * Grid-menu cell for one frame-registry entry, looked up by index. Drawing centres that entry's
 * frame in the cell. Picking it while GridMenu.dirty2 is set and this cell is the selected one
 * hides the grid. It then posts the entry's title with hours, its price, its income and the farm
 * coin balance.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.Tickable;

final class FarmInfoButton extends MenuItem {
    private final int index;

    FarmInfoButton(FarmScreen owner, String label, Tickable onSelect, int index) { super(label, onSelect); this.index = index; }

    @Override
    public final void onSelect() {
        if (GridMenu.dirty2 && this.index == GridMenu.selectedIndex) {
            GridMenu.hide();
            GridMenu.addMessage(FrameRegistry.items[this.index].title + "(" + FrameRegistry.items[this.index].offsetX + " hours)");
            GridMenu.addMessage("Price: " + gCanvas.formatPrice(FrameRegistry.items[this.index].prices[0], FrameRegistry.items[this.index].prices[1], false));
            // Income is the entry's width times its height, so 4 and 25 show as 100 coins.
            GridMenu.addMessage("Income: " + gCanvas.formatAmount(FrameRegistry.items[this.index].width * FrameRegistry.items[this.index].height) + " Coins");
            GridMenu.addMessage("Farm account: " + gCanvas.formatAmount(GameMidlet.gameState.coinValues[1]) + " Coins");
        }
    }

    @Override
    public final void draw(DrawHelper paint, int x, int y) {
        FrameRegistry.items[this.index].drawFrame(paint, 7, x + (GridMenu.cellSize / 2), y + (GridMenu.cellSize / 2), 3);
    }
}
