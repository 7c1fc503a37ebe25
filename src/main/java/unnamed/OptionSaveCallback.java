/*
 * Complete action of the options panel; each tick runs the panel's saveSettings.
 */
package unnamed;

final class OptionSaveCallback
  implements Tickable
{
  private OptionScreen screen;

  OptionSaveCallback(OptionScreen screen_p)
  {
    this.screen = screen_p; }

  @Override
  public final void tick() {
    this.screen.saveSettings();
  }
}
