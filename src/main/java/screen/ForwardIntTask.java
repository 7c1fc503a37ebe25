package screen;

import unnamed.Tickable;

final class ForwardIntTask implements Tickable {
    private FarmScreen farm;

    private final int value;

    ForwardIntTask(FarmScreen farm, int value) {
        this.farm = farm;
        this.value = value;
    }

    @Override
    public final void tick() {
        // Hands the captured store index to the static plantFromStore together with its farm.
        FarmScreen.plantFromStore(this.farm, this.value);
    }
}
