/*
 * Update menu entry; it sends the same MessageSender2 request open uses when no list is loaded.
 */
package screen;

import unnamed.MessageSender2;
import unnamed.Tickable;

final class UpdateListAction implements Tickable {
    UpdateListAction(MenuAction menu) {
        super();
    }

    @Override
    public final void tick() {
        MessageSender2.getInstance().sendCancel();
    }
}
