package unnamed;

/**
 * 矩形区域
 */
public final class Rect2 {
  public int x, y, width, height, sizeE;

  /**
   * flag is ignored, and sizeE keeps its default of 0.
   */
  public Rect2(int sizeX, int sizeY, int sizeW, int sizeH, boolean flag) {
    this.x = sizeX;
    this.y = sizeY;
    this.width = sizeW;
    this.height = sizeH;
  }
}
