/*
 * Tickable that refreshes its owning GridMenu through GridMenu.refresh on every tick.
 */
package unnamed;

final class GridMenuUpdateAction implements Tickable {
    private GridMenu owner;

    GridMenuUpdateAction(GridMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void tick() {
        GridMenu.refresh(this.owner);
    }
}
