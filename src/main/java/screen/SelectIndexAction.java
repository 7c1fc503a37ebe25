/*
 * Asks the server for the item count at the stored index on the current farm; the owner is not
 * kept.
 */
package screen;

import unnamed.PacketSender;
import unnamed.Tickable;

final class SelectIndexAction implements Tickable {
    private final int index;

    SelectIndexAction(FarmScreen owner, int index) { this.index = index; }

    @Override
    public final void tick() { PacketSender.getInstance().sendItemCount(FarmScreen.farmId, this.index); }
}
