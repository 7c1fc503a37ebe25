/*
 * Action that sends the item's offset through GameSender, together with the id of the player
 * FriendScreen currently has selected.
 */
package screen;

import unnamed.AnimatedEntity;
import unnamed.GameSender;
import unnamed.Tickable;

final class ItemSelectAction2 implements Tickable {
    private final AnimatedEntity item;

    ItemSelectAction2(FriendScreen owner, AnimatedEntity item) {
        this.item = item;
    }

    @Override
    public final void tick() {
        // When no player is selected, -1 is sent in place of a player id.
        if (FriendScreen.selectedPlayer != null) {
            GameSender.getInstance().sendShortInt(this.item.offset, FriendScreen.selectedPlayer.id);
        } else {
            GameSender.getInstance().sendShortInt(this.item.offset, -1);
        }
    }
}
