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
        // Hands the captured value to the static applyInt together with its farm.
        FarmScreen.applyInt(this.farm, this.value);
    }
}
