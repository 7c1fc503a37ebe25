/*
 * Grid-menu entry that draws one icon from a shared array of frame ids and, when it is chosen,
 * shows the label at the same index.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.Tickable;

final class FrameItemAction extends MenuItem {
    private final short[] frameIds;
    private final int index;
    private final String[] labels;

    FrameItemAction(FriendScreen owner, String label, Tickable onTick, short[] frameIds, int index, String[] labels) {
        super(label, onTick);
        this.frameIds = frameIds;
        this.index    = index;
        this.labels   = labels;
    }

    @Override
    public final void draw(DrawHelper gfx, int x, int y) {
        // The icon is centred in the grid cell by offsetting it half a cell size from the cell's
        // corner.
        DataStore.drawIcon(gfx, this.frameIds[this.index], x + GridMenu.cellSize / 2, y + GridMenu.cellSize / 2, 3);
    }

    @Override
    public final void onSelect() {
        // Acts only when the menu flags a pending selection and that selection is this entry's
        // index; it then hides the menu and shows labels[index].
        if (GridMenu.dirty2 && this.index == GridMenu.selectedIndex) {
            GridMenu.hide();
            GridMenu.addMessage(this.labels[this.index]);
        }
    }
}
