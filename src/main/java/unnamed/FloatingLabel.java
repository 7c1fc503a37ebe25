/*
 * Draws a map marker above a map point: a start image, an arrow that bobs up and down, and a
 * yellow text label. Nothing is drawn when option 1 equals 1 or when the point is outside the
 * camera view. Coordinates are in map units and are multiplied by BaseScreen.scale to get screen
 * pixels. blinkPhase moves forward once per painted frame and cycles from 0 to 7.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.CityMapScreen;
import screen.MapScreen;
import screen.TextRenderer;

/**
 * 浮动文字标签
 * 图标上方的箭头和文字周期性上下浮动
 */
public final class FloatingLabel extends MapEntity {
  private String text;
  private byte blinkPhase; // 浮动相位

  /**
   * @param _text 显示的文字
   * @param _x X坐标
   * @param _y Y坐标
   */
  public FloatingLabel(String _text, int _x, int _y) {
    this.x = _x;
    this.y = _y;
    this.text = _text;
    this.blinkPhase = 0;
  }

  /** 渲染浮动标签（选项 1 为 1 时隐藏，仅在视野内绘制）*/
  @Override
  public final void paint(DrawHelper canvas) {
    // The scaled point is tested against the camera view rectangle. The bottom edge gets 10 extra
    // pixels, so a label just below the view is still drawn.
    if (OptionScreen.getInstance().options[1] != 1)
      if (this.x * BaseScreen.scale >= MapCamera.getInstance().viewX)
        if (this.x * BaseScreen.scale
            <= MapCamera.getInstance().viewX + gCanvas.width)
          if (this.y * BaseScreen.scale >= MapCamera.getInstance().viewY)
            if (this.y * BaseScreen.scale
                <= MapCamera.getInstance().viewY +
                gCanvas.height + 10) {
              DrawHelper.drawBitmapAligned(MapScreen.startImage,
                                            this.x * BaseScreen.scale, this.y * BaseScreen.scale,
                                            3);
              // The reset happens before drawing so the phase used stays in 0..7. blinkPhase / 2
              // then gives a shift of 0 to 3 units; for example, phase 5 draws the arrow and text
              // 2 units lower.
              if (this.blinkPhase >= 8) {
                this.blinkPhase = 0;
              }
              CityMapScreen.upSprite.drawFrame(0, this.x * BaseScreen.scale,
                  (this.y - 10 + (this.blinkPhase / 2)) * BaseScreen.scale,
                  0,
                  DrawHelper.BOTTOM | DrawHelper.HCENTER,
                  canvas);
              TextRenderer.yellowText.drawText(canvas, this.text, this.x * BaseScreen.scale,
                                             (this.y - 32 + (this.blinkPhase / 2)) *
                                             BaseScreen.scale, 2);
              // The phase only moves forward while the label is painted, so an off-screen label
              // keeps its phase.
              this.blinkPhase++;
            }
  }

}
