/*
 * A grid menu cell that draws a shop item's icon centred in the cell. While GridMenu.dirty2 is set
 * and its slot is the selected one, it replaces the grid's text with the item's name, price and
 * level and the player's coins.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.GameStrings;
import unnamed.GridMenu;
import unnamed.MenuItem;
import unnamed.SpriteFrames;
import unnamed.Tickable;

// item select button with icon sprite
final class ClothingButton extends MenuItem {
   private final int slot;
   private final BaseElement item;

   ClothingButton(FriendScreen screen, String label, Tickable action, BaseElement item, int slot) {
      super(label, action);
      this.item = item;
      this.slot = slot;
   }

   @Override
   public final void onSelect() {
      if (GridMenu.dirty2) {
         // Only the button whose slot equals GridMenu.selectedIndex writes anything, so the other
         // cells leave the text alone.
         if (this.slot == GridMenu.selectedIndex) {
            GridMenu.hide();

            // A flags value of 20 puts Shirt in front of the label and 10 puts Pants, with no
            // space between; any other value shows the bare label.
            GridMenu.addMessage(
                  this.item.flags == 20 ? (new StringBuilder("Shirt")).append(this.item.label).toString() :
                   this.item.flags == 10 ? (new StringBuilder("Pants")).append(this.item.label).toString() : this.item.label);
            GridMenu.addMessage(gCanvas.formatPrice(this.item.bounds[0], this.item.bounds[1], false));
            // The item is cast to SpriteFrames to read flipMode, which is shown after the first
            // level name.
            GridMenu.addMessage((new StringBuilder(String.valueOf(GameStrings.levelNames[0]))).append(((SpriteFrames)this.item).flipMode).toString());
            GridMenu.addMessage("money " + GameMidlet.gameState.getCoins());
         }
      }
   }

   @Override
   public final void draw(DrawHelper canvas, int x, int y) {
      // Adding half of cellSize to x and y centres the icon within the cell whose top-left corner
      // is x, y.
      this.item.drawElement(canvas, GridMenu.cellSize / 2 + x, GridMenu.cellSize / 2 + y, 3);
   }
}
