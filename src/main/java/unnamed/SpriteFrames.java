/*
 * Draws one frame of a sequence by mapping the frame index to a DrawPart, taking that part's
 * source rectangle from its tile's bitmap, and scaling everything by BaseScreen.scale. The frame's
 * own offsets are added, and the image is drawn with the given transform.
 */
package unnamed;

import android.graphics.Bitmap;

import screen.BaseScreen;
import screen.DataStore;

public final class SpriteFrames extends BaseElement {
   public short[] frameIds;
   public byte[] offsetXs;
   public byte[] offsetYs;
   public byte frameCount;
   public byte flipMode;

   @Override
   public final void paint(DrawHelper graphics, int index, int x, int y, int transform) {
      // index selects the same entry in frameIds, offsetXs and offsetYs.
      DrawPart dp = DataStore.drawParts[this.frameIds[index]];
      Bitmap image = DataStore.getTileInfo(dp.imageId).bitmap;
      int srcX = dp.srcX * BaseScreen.scale;
      int srcY = dp.srcY * BaseScreen.scale;
      int srcWidth = dp.width * BaseScreen.scale;
      int srcHeight = dp.height * BaseScreen.scale;
      x += this.offsetXs[index] * BaseScreen.scale;
      y += this.offsetYs[index] * BaseScreen.scale;

      // a mirrored frame is shifted back by its offset and width
      int xrotate=0;
      if(transform == Unit2.leftDirection) {
         xrotate=2 * this.offsetXs[index] * BaseScreen.scale+ dp.width * BaseScreen.scale;
      }
      DrawHelper.drawBitmapTransformed(image, srcX, srcY, srcWidth, srcHeight, transform,x-xrotate,y, 0);

   }
}
