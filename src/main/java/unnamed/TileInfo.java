/*
 * Tile sheet record; SpriteFrames.paint draws from its bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class TileInfo {
   public Bitmap bitmap;
   public byte[] pixels;
   public short srcX;
   public short srcY;
   public short frameCount;
}
