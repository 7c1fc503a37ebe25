/*
 * On tick, calls GameTable's static tryStartGame.
 */
package unnamed;

final class StartEngineAction implements Tickable {
  StartEngineAction(GameTable paramGameTable) {}

  @Override
  public final void tick() {
    Object localObject = GameTable.currentBoard;
    GameTable.tryStartGame();
  }
}
