/*
 * A grid cell that draws the stored entity's icon with DataStore.drawIcon at the cell's x and y,
 * using mode 3; the label and the tick action are passed on to MenuItem.
 */
package screen;

import unnamed.AnimatedEntity;
import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.Tickable;

final class PreviewButton extends MenuItem {
   private final AnimatedEntity item;

   PreviewButton(FriendScreen screen, String label, Tickable tickable, AnimatedEntity item) {
      super(label, tickable);
      this.item = item;
   }

   @Override
   public final void draw(DrawHelper canvas, int x, int y) {
      DataStore.drawIcon(canvas, this.item.position, x, y, 3);
   }
}
