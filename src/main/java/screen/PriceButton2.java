/*
 * A grid cell for an entry listed after the shop items. It draws frame index of
 * FriendScreen.iconSprite centred in the cell and, when it is selected, shows the entry's name,
 * its price from prices and the player's coins.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;

import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.Tickable;

// price button 2
final class PriceButton2 extends MenuItem {
   private final int index;
   private final String[] prices;

   PriceButton2(FriendScreen screen, String label, Tickable tickable, int index, String[] prices) {
      super(label, tickable);
      this.index = index;
      this.prices = prices;
   }

   @Override
   public final void onSelect() {
      // Grid indexes count the shop items first, so this button matches when selectedIndex minus
      // the item count equals its index: with 5 items, index 1 matches selectedIndex 6.
      if (GridMenu.dirty2
            && GridMenu.selectedIndex - ShopScreen.getInstance().items.size() == this.index) {
         GridMenu.hide();
         GridMenu.addMessage("Name: " + GameStrings.flowerEffects[this.index]);
         GridMenu.addMessage("Price: " + this.prices[this.index] + " Coins");
         GridMenu.addMessage("money " + GameMidlet.gameState.getCoins());
      }
   }

   @Override
   public final void draw(DrawHelper canvas, int x, int y) {
      FriendScreen.iconSprite.drawFrame(this.index, GridMenu.cellSize / 2 + x, GridMenu.cellSize / 2 + y, 0, 3, canvas);
   }
}
