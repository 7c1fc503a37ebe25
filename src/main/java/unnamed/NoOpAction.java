/*
 * A Tickable whose tick does nothing, so running it has no effect.
 */
package unnamed;

final class NoOpAction implements Tickable
{
	NoOpAction(final CityConnector connector) {
	}

	@Override
	public final void tick() {
	}
}
