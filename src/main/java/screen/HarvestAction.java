/*
 * When a map target exists, asks the server to remove one of the item from that walker on the
 * farm. For icons whose animSpeed is 4, it first sets action 4 and stuns the targeted animal.
 */
package screen;

import unnamed.ListEntry;
import unnamed.MapIcon;
import unnamed.PacketSender;
import unnamed.Tickable;
import unnamed.Unit;
import unnamed.Walker;

final class HarvestAction implements Tickable {
    private FarmScreen owner;
    private final MapIcon painter;
    private final ListEntry item;

    HarvestAction(FarmScreen owner, MapIcon painter, ListEntry item) { this.owner = owner; this.painter = painter; this.item = item; }

    @Override
    public final void tick() {
        if (MapScreen.target != null) {
            if (this.painter.animSpeed == 4) {
                this.owner.setAction((byte) 4, this.item.key);
                FarmScreen farmScreen = this.owner;
                farmScreen.selectedAnimal = (Unit) MapScreen.target;
                this.owner.selectedAnimal.stunned = true;
                // The stun start is stored in whole seconds, milliseconds divided by 1000.
                this.owner.selectedAnimal.stunStart = (int) (System.currentTimeMillis() / 1000L);
            }
            PacketSender.getInstance().sendRemoveOne(FarmScreen.farmId, ((Walker) MapScreen.target).id, this.item.key);
        }
    }
}
