/*
 * On tick, calls the static GameTable.showBoard, which takes no arguments.
 */
package unnamed;

final class PauseGameAction implements Tickable {
  private GameTable engine;

  PauseGameAction(GameTable paramGameTable) {
    this.engine = paramGameTable;
  }

  @Override
  public final void tick() {
    GameTable.showBoard();
  }
}
