/*
 * On tick, sends the selected player's id, the item's offsetY and code 2 through ShopSender;
 * BuyAction2 sends the same fields with code 1.
 */
package screen;

import unnamed.ShopSender;
import unnamed.SpriteFrames;
import unnamed.Tickable;

final class SellAction2 implements Tickable {
   private final SpriteFrames item;

   SellAction2(FriendScreen screen, SpriteFrames item) {
      this.item = item;
   }

   @Override
   public final void tick() {
      ShopSender.getInstance().sendIntShortByte(
            FriendScreen.selectedPlayer.id, this.item.offsetY, 2);
   }
}
