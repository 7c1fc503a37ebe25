/*
 * On tick, calls onHook on GameTable's static current board, not on the table passed to the
 * constructor.
 */
package unnamed;

final class EngineResetAction implements Tickable {
  EngineResetAction(GameTable paramGameTable) {}

  @Override
  public final void tick() {
    Object localObject = GameTable.currentBoard;
    ((GameTable) localObject).onHook();
  }
}
