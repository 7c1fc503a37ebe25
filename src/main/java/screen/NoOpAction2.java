/*
 * A Tickable for MapScreen whose tick performs no action.
 */
package screen;

import unnamed.Tickable;

final class NoOpAction2 implements Tickable {
    NoOpAction2(MapScreen screen) {
        super();
    }

    @Override
    public final void tick() {
    }
}
