/*
 * Sends an item-use request for the captured slot with the value 1; the owner is not kept.
 */
package screen;

import unnamed.ItemInfo2;
import unnamed.PacketSender;
import unnamed.Tickable;

final class SendOneAction implements Tickable {
    private final ItemInfo2 slot;

    SendOneAction(FarmScreen owner, ItemInfo2 slot) { this.slot = slot; }

    @Override
    public final void tick() { PacketSender.getInstance().sendItemUse(slot, 1); }
}
