/*
 * Puts the tile ids saved on the HouseScreen back into MapScreen, clears the saved reference, and
 * registers the secondary packet handler again.
 */
package unnamed;

import screen.MapScreen;

final class RestoreAction implements Tickable {
    private HouseScreen menu;

    RestoreAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        MapScreen.tileIds = menu.savedTiles;
        menu.savedTiles = null;
        SecondaryPacketHandler.register();
    }
}
