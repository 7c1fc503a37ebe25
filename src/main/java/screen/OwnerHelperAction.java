/*
 * Action that, when ticked, calls sendFriendRequest on the FriendScreen passed to its constructor.
 */
package screen;

import unnamed.Tickable;

final class OwnerHelperAction implements Tickable {
    private FriendScreen owner;

    @Override
    public final void tick() {
        this.owner.sendFriendRequest();
    }

    OwnerHelperAction(FriendScreen owner) {
        this.owner = owner;
    }
}
