/*
 * A tick action that leaves the farm through the static FarmScreen.leaveFarm.
 */
package screen;

import unnamed.Tickable;

final class ResumeTask implements Tickable {
    private FarmScreen farm;

    ResumeTask(FarmScreen farm) {
        this.farm = farm;
    }

    @Override
    public final void tick() {
        FarmScreen.leaveFarm();
    }
}
