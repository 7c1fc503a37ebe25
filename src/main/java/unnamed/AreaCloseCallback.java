/*
 * Close action of the area picker: clears the camera's ready flag, then re-enters the picker's
 * parent screen.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class AreaCloseCallback
  implements Tickable
{
  private AreaSelectScreen screen;

  AreaCloseCallback(AreaSelectScreen screen_p)
  {
    this.screen = screen_p; }

  @Override
  public final void tick() {
    gCanvas.cameraState.ready = false;
    this.screen.parentScreen.enter();
  }
}
