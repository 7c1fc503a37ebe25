/*
 * On tick, passes the holder's board screen to BoardScreen's static showGoToBoardPrompt.
 */
package unnamed;

final class RefreshRoomAction implements Tickable {
  private MenuAction2 holder;

  RefreshRoomAction(MenuAction2 paramBoardHolder) {
    this.holder = paramBoardHolder;
  }

  @Override
  public final void tick() {
    // The holder's boardScreen is read at each tick, not at construction.
    Object localObject = this.holder.boardScreen;
    BoardScreen.showGoToBoardPrompt((BoardScreen) localObject);
  }
}
