/*
 * When ticked, shows on the owning farm screen the crop info for the slot captured at
 * construction.
 */
package screen;

import unnamed.ItemInfo2;
import unnamed.Tickable;

final class SelectGroupAction implements Tickable {
    private FarmScreen owner;
    private final ItemInfo2 slot;

    SelectGroupAction(FarmScreen owner, ItemInfo2 slot) { this.owner = owner; this.slot = slot; }

    @Override
    public final void tick() { this.owner.showCropInfo(this.slot); }
}
