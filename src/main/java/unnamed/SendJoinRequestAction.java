/*
 * On tick, sends the screen's boardId, its roomId and the info panel's text through sendString,
 * then shows a please-wait notice and closes the dialog.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SendJoinRequestAction implements Tickable {
  private BoardScreen roomController;

  SendJoinRequestAction(BoardScreen paramBoardScreen) {
    this.roomController = paramBoardScreen;
  }

  @Override
  public final void tick() {
    // The byte cast keeps only the low 8 bits, so a roomId of 300 is sent as 44.
    MessageSender2.getInstance().sendString(this.roomController.boardId, (byte) this.roomController.roomId,
        gCanvas.infoScreen.panel.getText());
    gCanvas.showInfo("Please wait...");
    gCanvas.closeDialog();
  }
}
