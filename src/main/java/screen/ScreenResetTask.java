/*
 * Moves MapScreen.lastAction into pendingAction before updateWarp runs, then clears lastAction to
 * -1.
 */
package screen;

final class ScreenResetTask implements Runnable {
    ScreenResetTask() {
        super();
    }

    @Override
    public final void run() {
        MapScreen.pendingAction = MapScreen.lastAction;
        MapScreen.updateWarp();
        MapScreen.lastAction = -1;
    }
}
