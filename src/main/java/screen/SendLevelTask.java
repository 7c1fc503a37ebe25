/*
 * A tick action that sends a switch-status packet for the current static farm id and the captured
 * unit's id.
 */
package screen;

import unnamed.PacketSender;
import unnamed.Tickable;
import unnamed.Unit;

final class SendLevelTask implements Tickable {
    private final Unit unit;

    SendLevelTask(FarmScreen farm, Unit unit) {
        this.unit = unit;
    }

    @Override
    public final void tick() {
        PacketSender.getInstance().sendSwitchStatus(FarmScreen.farmId, this.unit.id);
    }
}
