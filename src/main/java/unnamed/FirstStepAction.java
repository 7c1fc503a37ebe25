/*
 * On tick, passes the game given at construction to PhomGame's static layDownPhom.
 */
package unnamed;

final class FirstStepAction implements Tickable {
  private PhomGame listScreen;

  FirstStepAction(PhomGame paramPhomGame) {
    this.listScreen = paramPhomGame;
  }

  @Override
  public final void tick() {
    PhomGame.layDownPhom(this.listScreen);
  }
}
