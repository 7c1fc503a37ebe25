/*
 * On tick, calls joinSelected on the board screen given at construction.
 */
package unnamed;

final class RoomRefreshAction implements Tickable {
  private BoardScreen roomController;

  RoomRefreshAction(BoardScreen paramBoardScreen) {
    this.roomController = paramBoardScreen;
  }

  @Override
  public final void tick() {
    this.roomController.joinSelected();
  }
}
