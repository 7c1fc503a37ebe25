/*
 * On tick, joins the room list's selected row; RoomListScreen uses this action as its select
 * command.
 */
package unnamed;

final class SelectRoomAction implements Tickable {
  private RoomListScreen roomList;

  SelectRoomAction(RoomListScreen paramRoomListScreen) {
    this.roomList = paramRoomListScreen;
  }

  @Override
  public final void tick() {
    this.roomList.joinSelected();
  }
}
