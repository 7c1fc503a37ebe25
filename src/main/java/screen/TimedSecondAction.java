/*
 * Sends text action 2 for the current farm, stores the current time in the owner's lastSaveTime,
 * then notifies that farm.
 */
package screen;

import unnamed.PacketSender;
import unnamed.Tickable;

final class TimedSecondAction implements Tickable {
    private FarmScreen owner;

    TimedSecondAction(FarmScreen owner) { this.owner = owner; }

    @Override
    public final void tick() {
        PacketSender.getInstance().sendTextAction(FarmScreen.farmId, 2);
        this.owner.lastSaveTime = System.currentTimeMillis();
        FarmScreen.notifyFarm(FarmScreen.farmId);
    }
}
