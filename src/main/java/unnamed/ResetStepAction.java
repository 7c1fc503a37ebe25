/*
 * On tick, calls submitHand on the game given at construction.
 */
package unnamed;

final class ResetStepAction implements Tickable {
  private PhomGame listScreen;

  ResetStepAction(PhomGame paramPhomGame) {
    this.listScreen = paramPhomGame;
  }

  @Override
  public final void tick() {
    this.listScreen.submitHand();
  }
}
