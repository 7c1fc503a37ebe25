/*
 * A grid cell that draws two sprites at the same spot: DataStore frames 0 first, then the frames
 * chosen by values[index] on top of them.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.SpriteFrames;
import unnamed.Tickable;

// dual sprite preview button
final class PairPreviewButton extends MenuItem {
   private final byte[] values;
   private final int index;

   PairPreviewButton(FriendScreen screen, String label, Tickable tickable, byte[] values, int index) {
      super(label, tickable);
      this.values = values;
      this.index = index;
   }

   @Override
   public final void draw(DrawHelper canvas, int x, int y) {
      SpriteFrames frames = DataStore.getFrames(0);
      // Each sprite's first offsets are scaled by FriendScreen.scale, and the base y grows by 20
      // for each scale step above 1; at scale 2 it sits at y + 41.
      frames.drawElement(canvas, x + 2 + frames.offsetXs[0] * FriendScreen.scale, y + 21 + (FriendScreen.scale - 1) * 20 + frames.offsetYs[0] * FriendScreen.scale, 0);
      frames = DataStore.getFrames(this.values[this.index]);
      frames.drawElement(canvas, x + 2 + frames.offsetXs[0] * FriendScreen.scale, y + 21 + (FriendScreen.scale - 1) * 20 + frames.offsetYs[0] * FriendScreen.scale, 0);
   }
}
