/*
 * Center command for the friend list; it opens a chat with the selected row through openSelected.
 */
package screen;

import unnamed.Tickable;

final class MessagingAction implements Tickable {
    private FriendListScreen screen;

    MessagingAction(FriendListScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void tick() {
        this.screen.openSelected();
    }
}
