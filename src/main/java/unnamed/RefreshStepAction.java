/*
 * On tick, calls refreshAll on the game given at construction.
 */
package unnamed;

final class RefreshStepAction implements Tickable {
  private PhomGame listScreen;

  RefreshStepAction(PhomGame paramPhomGame) {
    this.listScreen = paramPhomGame;
  }

  @Override
  public final void tick() {
    this.listScreen.refreshAll();
  }
}
