/*
 * Action that sends a friend request to whichever player FriendScreen has selected when it ticks,
 * not when it was built.
 */
package screen;

import unnamed.Tickable;

final class ScreenCallAction implements Tickable {
    private FriendScreen owner;

    @Override
    public final void tick() {
        FriendScreen.requestFriend(FriendScreen.selectedPlayer);
    }

    ScreenCallAction(FriendScreen owner) {
        this.owner = owner;
    }
}
