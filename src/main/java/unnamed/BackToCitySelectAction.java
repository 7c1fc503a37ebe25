/*
 * When ticked, asks the city select screen singleton to reload its city data.
 */
package unnamed;

import screen.CitySelectScreen;

final class BackToCitySelectAction implements Tickable
{
	BackToCitySelectAction(final CityConnector connector) {
	}

	@Override
	public final void tick() {
		CitySelectScreen.getInstance().loadCityData();
	}
}
