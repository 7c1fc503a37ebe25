/*
 * On tick, sends the selected player's id, the item's offsetY and code 1 through ShopSender;
 * SellAction2 sends the same fields with code 2.
 */
package screen;

import unnamed.ShopSender;
import unnamed.SpriteFrames;
import unnamed.Tickable;

final class BuyAction2 implements Tickable {
   private final SpriteFrames item;

   BuyAction2(FriendScreen screen, SpriteFrames item) {
      this.item = item;
   }

   @Override
   public final void tick() {
      ShopSender.getInstance().sendIntShortByte(
            FriendScreen.selectedPlayer.id, this.item.offsetY, 1);
   }
}
