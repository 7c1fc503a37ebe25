/*
 * Command that reloads the product list by calling openProductList on the FarmScreen it holds.
 */
package screen;

import unnamed.Tickable;

final class RefreshAction2 implements Tickable {
    private FarmScreen farm;

    RefreshAction2(FarmScreen farm) {
        super();

        this.farm = farm;
    }

    @Override
    public final void tick() {
        this.farm.openProductList();
    }
}
