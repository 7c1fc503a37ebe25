/*
 * A Tickable built for FarmScreen whose tick does nothing at all.
 */
package screen;

import unnamed.Tickable;

final class EmptyAction implements Tickable {
    EmptyAction(FarmScreen farm) {
        super();
    }

    @Override
    public final void tick() {
    }
}
