/*
 * On tick, parses the info panel's text as an integer, stores it as the board screen's roomId,
 * then shows the board prompt.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class ParseRoomIdAction implements Tickable {
  private BoardScreen roomController;

  ParseRoomIdAction(BoardScreen paramBoardScreen) {
    this.roomController = paramBoardScreen;
  }

  @Override
  public final void tick() {
    try {
      String str1 = gCanvas.infoScreen.panel.getText();
      int i = Integer.parseInt(str1);
      this.roomController.roomId = i;
    } catch (Exception localException) {
      return;
    }
    Object localObject2 = this.roomController;
    ((BoardScreen) localObject2).showBoardPrompt();
  }
}
