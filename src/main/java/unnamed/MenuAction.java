/*
 * Menu action that shows the main menu of the given HouseScreen.
 */
package unnamed;

final class MenuAction implements Tickable {
    private HouseScreen menu;

    MenuAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        menu.showMainMenu();
    }
}
