/*
 * A tick action that asks the farm screen to spawn food for the captured list entry, with a count
 * of 1.
 */
package screen;

import unnamed.ListEntry;
import unnamed.Tickable;

final class OpenLevelTask implements Tickable {
    private FarmScreen farm;

    private final ListEntry entry;

    OpenLevelTask(FarmScreen farm, ListEntry entry) {
        this.farm = farm;
        this.entry = entry;
    }

    @Override
    public final void tick() {
        this.farm.spawnFood(this.entry, 1);
    }
}
