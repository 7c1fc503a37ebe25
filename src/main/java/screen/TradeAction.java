/*
 * On tick, sends the item's offset through GameSender.sendShortInt together with the selected
 * player's id, or with -1 when no player is selected.
 */
package screen;

import unnamed.AnimatedEntity;
import unnamed.GameSender;
import unnamed.Tickable;

final class TradeAction implements Tickable {
   private final AnimatedEntity item;

   TradeAction(FriendScreen screen, AnimatedEntity item) {
      this.item = item;
   }

   @Override
   public final void tick() {
      if (FriendScreen.selectedPlayer != null) {
         GameSender.getInstance().sendShortInt(this.item.offset, FriendScreen.selectedPlayer.id);
      } else {
         GameSender.getInstance().sendShortInt(this.item.offset, -1);
      }
   }
}
