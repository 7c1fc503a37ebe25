/*
 * A tick action that sends the current static farm id together with the captured selection byte.
 */
package screen;

import unnamed.PacketSender;
import unnamed.Tickable;

final class SendSelectTask implements Tickable {
    private final byte selection;

    SendSelectTask(FarmScreen farm, byte selection) {
        this.selection = selection;
    }

    @Override
    public final void tick() {
        PacketSender.getInstance().sendIntByte(FarmScreen.farmId, this.selection);
    }
}
