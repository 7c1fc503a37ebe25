/*
 * On tick, passes the board screen given at construction to BoardScreen's static requestUpdate.
 */
package unnamed;

final class RoomReloadAction implements Tickable {
  private BoardScreen roomController;

  RoomReloadAction(BoardScreen paramBoardScreen) {
    this.roomController = paramBoardScreen;
  }

  @Override
  public final void tick() {
    BoardScreen localBoardScreen = this.roomController;
    BoardScreen.requestUpdate(localBoardScreen);
  }
}
