/*
 * Menu action that takes the given HouseScreen out of edit mode.
 */
package unnamed;

final class ReturnAction implements Tickable {
    private HouseScreen menu;

    ReturnAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        menu.exitEditMode();
    }
}
