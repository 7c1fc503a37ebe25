package unnamed;

final class RefreshAction2 implements Tickable {

    private HouseScreen target;

    RefreshAction2(HouseScreen t) {
        this.target = t;
    }

    /**
     * Delegates to HouseScreen.updateShop for the screen given at construction.
     */
    @Override
    public final void tick() {
        HouseScreen.updateShop(this.target);
    }
}
