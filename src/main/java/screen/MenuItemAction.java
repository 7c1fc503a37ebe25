/*
 * One server-sent menu entry. It sends the list's target id and action type, the screen's selected
 * row, and the action id at this entry's label index; index 2 sends actionIds[2].
 */
package screen;

import unnamed.GameSender;
import unnamed.Tickable;

final class MenuItemAction implements Tickable {
    private MenuAction menu;
    private final int targetId;
    private final byte actionType;
    private final byte[] actionIds;
    private final int itemIndex;

    MenuItemAction(MenuAction menu, int targetId, byte actionType, byte[] actionIds, int itemIndex) {
        super();
        this.menu = menu;
        this.targetId = targetId;
        this.actionType = actionType;
        this.actionIds = actionIds;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void tick() {
        GameSender.getInstance().sendIntByteShortByte(this.targetId, this.actionType, this.menu.screen.selectedIndex, this.actionIds[this.itemIndex]);
    }
}
