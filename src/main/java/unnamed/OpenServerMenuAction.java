/*
 * On tick, shows a please-wait notice and sends the current game state's id through GameSender's
 * sendIntMessage.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

final class OpenServerMenuAction implements Tickable {
  OpenServerMenuAction(MenuAction2 paramBoardHolder) {}

  @Override
  public final void tick() {
    gCanvas.showPleaseWait();
    GameSender.getInstance().sendIntMessage(GameMidlet.gameState.id);
  }
}
