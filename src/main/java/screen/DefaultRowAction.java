/*
 * Default center command for a list that is not the friend list. It sends the list's target id and
 * action type, the selected row index, and -1 where MenuItemAction would send a menu action id.
 */
package screen;

import unnamed.GameSender;
import unnamed.Tickable;

final class DefaultRowAction implements Tickable {
    private FriendListScreen screen;
    private final int targetId;
    private final byte actionType;

    DefaultRowAction(FriendListScreen screen, int targetId, byte actionType) {
        super();
        this.screen = screen;
        this.targetId = targetId;
        this.actionType = actionType;
    }

    @Override
    public final void tick() {
        GameSender.getInstance().sendIntByteShortByte(this.targetId, this.actionType, this.screen.selectedIndex, (byte) -1);
    }
}
