/*
 * Update command that reloads the city and server list through loadCityData.
 */
package screen;

final class UpdateAction2 implements unnamed.Tickable {
    private CitySelectScreen owner;

    UpdateAction2(CitySelectScreen screen) {
        owner = screen;
    }

    @Override
    public final void tick() {
        owner.loadCityData();
    }
}
