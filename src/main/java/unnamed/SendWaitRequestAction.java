/*
 * On tick, shows a please-wait notice and sends the boardId of the holder's current board screen
 * through sendCode.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SendWaitRequestAction implements Tickable {
  private MenuAction2 holder;

  SendWaitRequestAction(MenuAction2 paramBoardHolder) {
    this.holder = paramBoardHolder;
  }

  @Override
  public final void tick() {
    gCanvas.showInfo("Please wait...");
    MessageSender2.getInstance().sendCode(this.holder.boardScreen.boardId);
  }
}
