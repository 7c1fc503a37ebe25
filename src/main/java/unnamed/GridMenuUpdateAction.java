package unnamed;

/**
 * Each run refreshes the owning menu through GridMenu.refresh.
 */
final class GridMenuUpdateAction implements Action {
    private GridMenu owner;

    GridMenuUpdateAction(GridMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void execute() {
        GridMenu.refresh(this.owner);
    }
}
