/*
 * Action that sends its three stored values through ShopSender's sendIntByteByte; unlike
 * PositionClickAction, it does not close a dialog.
 */
package screen;

import unnamed.ShopSender;
import unnamed.Tickable;

final class TripleClickAction implements Tickable {
    @Override
    public final void tick() {
        ShopSender.getInstance().sendIntByteByte(this.first, this.second, this.third);
    }

    private final int first;
    private final int second;
    private final int third;

    TripleClickAction(FriendScreen owner, int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
