/*
 * Menu command for a parsed list. It builds one menu entry per server-sent label, each running
 * MenuItemAction with that label's position, and shows the menu through the canvas transition
 * starting at item 0.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.MenuItem;
import unnamed.Tickable;

import java.util.Vector;

final class MenuAction implements Tickable {
    final FriendListScreen screen;
    private final String key;
    private final String[] labels;
    private final int targetId;
    private final byte actionType;
    private final byte[] actionIds;

    MenuAction(FriendListScreen screen, String key, String[] labels, int targetId, byte actionType, byte[] actionIds) {
        super();
        this.screen = screen;
        this.key = key;
        this.labels = labels;
        this.targetId = targetId;
        this.actionType = actionType;
        this.actionIds = actionIds;
    }

    @Override
    public final void tick() {
        Vector items = new Vector();
        // Update, which sends the same request open uses, heads the menu only for the friend list
        // and not while a select is pending. Later entries keep their label index as the action
        // index.
        if(!this.screen.pendingSelect && this.key.equals(FriendListScreen.listKey)) {
            items.addElement(new MenuItem("Update", new UpdateListAction(this)));
        }

        int index = 0;
        while(index < this.labels.length) {
            items.addElement(new MenuItem(this.labels[index], new MenuItemAction(this, this.targetId, this.actionType, this.actionIds, index)));
            ++index;
        }

        gCanvas.transition.showMenu(items, 0);
    }
}
