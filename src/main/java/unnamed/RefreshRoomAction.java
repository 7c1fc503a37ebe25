package unnamed;

final class RefreshRoomAction implements Tickable {
  private BoardHolder holder;

  RefreshRoomAction(BoardHolder paramBoardHolder) {
    this.holder = paramBoardHolder;
  }

  @Override
  public final void tick() {
    // Reads holder.board at tick time, so the board current then is refreshed.
    Object localObject = this.holder.board;
    BoardScreen.refreshRoom((BoardScreen) localObject);
  }
}
