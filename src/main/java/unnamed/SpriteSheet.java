/*
 * Effect sheet data: one bitmap, its drawable parts, the animation frames, and the frameIndices
 * order in which the frames play.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SpriteSheet {
  public int id;
  public byte[] frameIndices;
  public short frameCount;
  public Bitmap image;
  public AnimData[] frames;
  public DrawPart[] parts;
}
