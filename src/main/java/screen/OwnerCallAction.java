/*
 * Action that, when ticked, calls showGiftShop on the FriendScreen it was built with.
 */
package screen;

import unnamed.Tickable;

final class OwnerCallAction implements Tickable {
    private FriendScreen owner;

    @Override
    public final void tick() {
        this.owner.showGiftShop();
    }

    OwnerCallAction(FriendScreen owner) {
        this.owner = owner;
    }
}
