/*
 * Select action of the area picker; each tick runs the picker's confirmSelection.
 */
package unnamed;

final class AreaSelectCallback
  implements Tickable
{
  private AreaSelectScreen screen;

  AreaSelectCallback(AreaSelectScreen screen_p)
  {
    this.screen = screen_p; }

  @Override
  public final void tick() {
    this.screen.confirmSelection();
  }
}
