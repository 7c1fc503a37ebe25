/*
 * Grid-menu entry that draws a BaseElement centred in its cell. When it is chosen, it lists the
 * element's details as menu messages.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.GameStrings;
import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.SpriteFrames;
import unnamed.Tickable;

final class TimedItemAction extends MenuItem {
    @Override
    public final void draw(DrawHelper gfx, int x, int y) {
        this.item.drawElement(gfx, GridMenu.cellSize / 2 + x, GridMenu.cellSize / 2 + y, 3);
    }

    private final BaseElement item;
    private final int index;
    private final int mode;

    TimedItemAction(FriendScreen owner, String label, Tickable onSelect, BaseElement item, int index, int mode) {
        super(label, onSelect);
        this.item  = item;
        this.index = index;
        this.mode  = mode;
    }

    @Override
    public final void onSelect() {
        // Runs only when the menu flags a pending selection on this entry's index. Messages then
        // appear in this order: the label, the price when mode is -1, the flipMode line for
        // SpriteFrames items, and finally the player's coin count.
        if (GridMenu.dirty2 && index == GridMenu.selectedIndex) {
            GridMenu.hide();
            GridMenu.addMessage(item.label);
            // The price text is built from the element's bounds[0] and bounds[1].
            if (mode == -1) GridMenu.addMessage(gCanvas.formatPrice(item.bounds[0], item.bounds[1], false));
            if (item instanceof SpriteFrames) GridMenu.addMessage(GameStrings.levelNames[0] + ((SpriteFrames)item).flipMode);
            GridMenu.addMessage("money " + GameMidlet.gameState.getCoins());
        }
    }
}
