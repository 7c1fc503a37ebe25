/*
 * A tick action that sends a timed-farm request of type 1 and then closes the grid menu. The total
 * price is unitPrice times count; for example, 3 items at 20 each send 60.
 */
package screen;

import unnamed.GridMenu;
import unnamed.PacketSender;
import unnamed.Tickable;

final class SendTypeOneTask implements Tickable {
    private final int slot;

    private final int count;

    private final int unitPrice;

    SendTypeOneTask(FarmScreen farm, int slot, int count, int unitPrice) {
        this.slot = slot;
        this.count = count;
        this.unitPrice = unitPrice;
    }

    @Override
    public final void tick() {
        PacketSender.getInstance().sendTimedFarm((short) slot, (byte) count, 1, unitPrice * count);
        GridMenu.active = false;
    }
}
