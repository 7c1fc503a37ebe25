/*
 * A map object with position, size, offset, timer and frame fields. Its painting and per-tick
 * update both go to the Handler2 held in sprite.
 */
package unnamed;

import screen.GameObject;

/**
 * 地图对象, 绘制与更新委托给 Handler2
 */
public final class MapObject
    extends GameObject {
  public int widthScale;
  public int heightScale;
  public int offsetX;
  public int offsetY;
  public int timer;
  public int frameIndex;
  public short flags2;
  public MapObject() {
    this.timer = 0;
  }

  public MapObject(int x, int y) {
    this.timer = 0;
    this.x = x;
    this.y = y;
  }

  @Override
  public final void paint(DrawHelper v) {
    // sprite must be assigned before paint or update runs, because both call it directly.
    this.sprite.onPaint(v);
  }

  @Override
  public final void update() {
    this.sprite.onTick();
  }

  public Handler2 sprite;
}
