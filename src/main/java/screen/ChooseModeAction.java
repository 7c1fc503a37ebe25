/*
 * When a map target exists, spawns the chosen food on the farm screen; the slot's tier picks the
 * mode, 0 for tier 1 and 1 for any other tier.
 */
package screen;

import unnamed.ItemInfo2;
import unnamed.ListEntry;
import unnamed.Tickable;

final class ChooseModeAction implements Tickable {
    private FarmScreen owner;
    private final ListEntry item;
    private final ItemInfo2 slot;

    ChooseModeAction(FarmScreen owner, ListEntry item, ItemInfo2 slot) { this.owner = owner; this.item = item; this.slot = slot; }

    @Override
    public final void tick() {
        int mode = 1;
        if (MapScreen.target != null) {
            FarmScreen farmScreen = this.owner;
            if (this.slot.tier == 1) mode = 0;
            farmScreen.spawnFood(this.item, mode);
        }
    }
}
