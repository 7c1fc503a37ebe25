/*
 * Menu action that leaves the house through the static HouseScreen.leaveHouse call.
 */
package unnamed;

final class ExitAction implements Tickable {
    private HouseScreen menu;

    ExitAction(HouseScreen house) {
        menu = house;
    }

    @Override
    public final void tick() {
        HouseScreen.leaveHouse();
    }
}
