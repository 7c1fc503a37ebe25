/*
 * On tick, calls refresh on GameTable's static current board, not on the table passed to the
 * constructor.
 */
package unnamed;

final class EngineStopAction implements Tickable {
  EngineStopAction(GameTable paramGameTable) {}

  @Override
  public final void tick() {
    Object localObject = GameTable.currentBoard;
    ((GameTable) localObject).refresh();
  }
}
