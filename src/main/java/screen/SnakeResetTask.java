/*
 * A tick action that resets the farm screen's state through resetState.
 */
package screen;

import unnamed.Tickable;

final class SnakeResetTask implements Tickable {
    private FarmScreen farm;

    SnakeResetTask(FarmScreen farm) {
        this.farm = farm;
    }

    @Override
    public final void tick() {
        this.farm.resetState();
    }
}
