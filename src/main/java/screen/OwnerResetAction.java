/*
 * Action that, when ticked, calls the static method FriendScreen.sendFlowers.
 */
package screen;

import unnamed.Tickable;

final class OwnerResetAction implements Tickable {
    private FriendScreen owner;

    @Override
    public final void tick() {
        FriendScreen.sendFlowers();
    }

    OwnerResetAction(FriendScreen owner) {
        this.owner = owner;
    }
}
