/*
 * On tick, clears the camera's ready flag, shows a please-wait notice and sends integer command 9
 * through GameSender.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class CloseMenuAction implements Tickable {
  CloseMenuAction(RoomListScreen paramRoomListScreen) {
  }

  @Override
  public final void tick() {
    gCanvas.cameraState.ready = false;
    gCanvas.showPleaseWait();
    GameSender.getInstance().sendIntCommand(9);
  }
}
