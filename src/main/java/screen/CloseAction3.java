/*
 * Close command: collapses the city list, selects the first city and no server, then enters the
 * game state screen.
 */
package screen;

final class CloseAction3 implements unnamed.Tickable {
    private CitySelectScreen owner;

    CloseAction3(CitySelectScreen screen) {
        owner = screen;
    }

    @Override
    public final void tick() {
        owner.expanded = false;
        owner.cityIndex = 0;
        owner.mode = 0;
        GameState.getInstance().enter();
    }
}
