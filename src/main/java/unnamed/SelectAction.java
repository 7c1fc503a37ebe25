/*
 * Shows the stored message as text on the house screen each time it is ticked.
 */
package unnamed;

final class SelectAction implements Tickable {

    private HouseScreen target;
    private final String message;

    SelectAction(HouseScreen t, String msg) {
        this.target = t;
        this.message = msg;
    }

    @Override
    public final void tick() {
        HouseScreen.showText(this.target, this.message);
    }
}
