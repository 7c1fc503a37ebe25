/*
 * On tick, sends the boardId, the slot kind and the info panel's text through sendString, then
 * shows please-wait and closes the dialog. The slot is the one at the mode index of the screen's
 * games list.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

final class SendSelectedRoomAction implements Tickable {
  private BoardScreen roomController;

  SendSelectedRoomAction(BoardScreen paramBoardScreen) {
    this.roomController = paramBoardScreen;
  }

  @Override
  public final void tick() {
    Object localObject1 = this.roomController.games;
    // mode is used as the index into games, so it must lie within the list's bounds.
    int i = this.roomController.mode;
    Object localObject2 = ((Vector) localObject1).elementAt(i);
    GameSlot localGameSlot = (GameSlot) localObject2;
    MessageSender2.getInstance().sendString(this.roomController.boardId, localGameSlot.kind,
        gCanvas.infoScreen.panel.getText());
    gCanvas.showInfo("Please wait...");
    gCanvas.closeDialog();
  }
}
