/*
 * A Tickable for FarmScreen whose tick does nothing.
 */
package screen;

import unnamed.Tickable;

final class BlankAction implements Tickable {
    BlankAction(FarmScreen farm) {
        super();
    }

    @Override
    public final void tick() {
    }
}
