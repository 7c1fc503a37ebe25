/*
 * Menu action that opens the visit view of the given HouseScreen.
 */
package unnamed;

final class ItemAction implements Tickable {
    private HouseScreen menu;

    ItemAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        menu.openVisit();
    }
}
