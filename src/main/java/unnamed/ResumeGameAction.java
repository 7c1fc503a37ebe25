/*
 * On tick, calls GameTable's static showPlayerMenu.
 */
package unnamed;

final class ResumeGameAction implements Tickable {
  ResumeGameAction(GameTable paramGameTable) {}

  @Override
  public final void tick() {
    GameTable.showPlayerMenu();
  }
}
