/*
 * Action that does nothing when ticked, for choices that need no response.
 */
package screen;

import unnamed.Tickable;

final class NoOpAction implements Tickable {
    NoOpAction(TossEffectScreen tossScreen) {}

    @Override
    public final void tick() {}
}
