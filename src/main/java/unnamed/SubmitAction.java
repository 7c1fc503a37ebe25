/*
 * Menu action that shows the visit menu of the given HouseScreen.
 */
package unnamed;

final class SubmitAction implements Tickable {
    private HouseScreen menu;

    SubmitAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        menu.showVisitMenu();
    }
}
