/*
 * On tick, shows a please-wait notice and sends an acknowledgement through MessageSender2.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class ShowMainMenuAction implements Tickable {
  ShowMainMenuAction(MenuAction2 paramBoardHolder) {

  }

  @Override
  public final void tick() {
    gCanvas.showPleaseWait();
    MessageSender2.getInstance().sendAck();
  }
}
