/*
 * Menu action that opens the shop menu of the given HouseScreen.
 */
package unnamed;

final class ShowAction implements Tickable {
    private HouseScreen menu;

    ShowAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        menu.showShopMenu();
    }
}
