/*
 * When ticked, sets the farm screen's action to 1, aimed at the static pending plot.
 */
package screen;

import unnamed.Tickable;

final class ToggleStateAction implements Tickable {
    private FarmScreen owner;

    ToggleStateAction(FarmScreen owner) { this.owner = owner; }

    @Override
    public final void tick() {
        this.owner.setAction((byte) 1, FarmScreen.pendingPlot);
    }
}
