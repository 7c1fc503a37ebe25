/*
 * Tickable whose tick does nothing, giving an action that has no effect.
 */
package screen;

import unnamed.Tickable;

final class NoOpAction3 implements Tickable {
    NoOpAction3(FriendScreen owner) {}

    @Override
    public final void tick() {}
}
