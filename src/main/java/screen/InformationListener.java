/*
 * Information menu action; it sends a type-6 byte string with empty text through GameSender and
 * ignores its owner.
 */
package screen;

final class InformationListener implements unnamed.Tickable
{
    InformationListener(final CityMapScreen cityMapScreen) {
    }
    
    @Override
    public final void tick() {
        unnamed.GameSender.getInstance().sendByteString((byte)6, "");
    }
}
