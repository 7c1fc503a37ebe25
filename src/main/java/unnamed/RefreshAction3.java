/*
 * Menu action that shows the furniture menu of the given HouseScreen.
 */
package unnamed;

final class RefreshAction3 implements Tickable {
    private HouseScreen menu;

    RefreshAction3(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        menu.showFurnitureMenu();
    }
}
