/*
 * Plain data for one frame: start and end points, size, duration, layer, group, flags (starting at
 * 0), an offset and point lists.
 */
package unnamed;

public final class FrameData {
  public short startX;
  public short startY;
  public short endX;
  public short endY;
  public short width;
  public short height;
  public int duration;
  public byte layer;
  public byte group;
  public short flags = 0;
  public short offsetX;
  public short offsetY;
  public short[] xs;
  public short[] ys;
}
