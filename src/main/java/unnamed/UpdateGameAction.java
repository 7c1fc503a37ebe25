/*
 * On tick, shows a please-wait notice and sends a ping through MessageSender2.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class UpdateGameAction implements Tickable {
  UpdateGameAction(MenuOpenAction paramMenuOpenAction) {
  }

  @Override
  public final void tick() {
    gCanvas.showPleaseWait();
    MessageSender2.getInstance().sendPing();
  }
}
