/*
 * MapScreen command whose tick only calls MapScreen.selectTarget.
 */
package screen;

import unnamed.Tickable;

final class ResetAction2 implements Tickable {
    ResetAction2(MapScreen screen) {
        super();
    }

    @Override
    public final void tick() {
        MapScreen.selectTarget();
    }
}
