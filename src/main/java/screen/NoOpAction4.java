/*
 * Handler whose tick does nothing; the FriendScreen argument is not kept.
 */
package screen;

import unnamed.Tickable;

final class NoOpAction4 implements Tickable {
	NoOpAction4(FriendScreen friendScreen) {
	}

	@Override
	public final void tick() {
	}
}
