/*
 * Option menu action that opens the option screen; the city map argument is ignored.
 */
package screen;

final class OptionListener implements unnamed.Tickable
{
    OptionListener(final CityMapScreen cityMapScreen) {
    }
    
    @Override
    public final void tick() {
        unnamed.OptionScreen.getInstance().enter();
    }
}
