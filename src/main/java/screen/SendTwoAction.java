/*
 * Sends an item-use request for the captured slot with the value 2; the owner is not kept.
 */
package screen;

import unnamed.ItemInfo2;
import unnamed.PacketSender;
import unnamed.Tickable;

final class SendTwoAction implements Tickable {
    private final ItemInfo2 slot;

    SendTwoAction(FarmScreen owner, ItemInfo2 slot) { this.slot = slot; }

    @Override
    public final void tick() { PacketSender.getInstance().sendItemUse(slot, 2); }
}
