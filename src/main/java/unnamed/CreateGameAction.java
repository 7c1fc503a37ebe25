/*
 * On tick, shows a please-wait notice, loads the board screen's images, then sends an
 * acknowledgement through MessageSender2.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class CreateGameAction implements Tickable {
  CreateGameAction(MenuOpenAction paramMenuOpenAction) {
  }

  @Override
  public final void tick() {
    gCanvas.showPleaseWait();
    BoardScreen.loadImages();
    MessageSender2.getInstance().sendAck();
  }
}
