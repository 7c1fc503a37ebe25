/*
 * Shared handler for the recharge and select buttons: in list mode it acts on the selected row,
 * and in account mode it asks for an amount.
 */
package screen;

import unnamed.Tickable;

final class SelectAction2 implements Tickable {
    private RechargeScreen owner;

    SelectAction2(RechargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void tick() {
        if (this.owner.mode3 == 0) {
            this.owner.onItemSelected();
        } else {
            this.owner.askAmount();
        }
    }
}
