/*
 * Forwards every tick to the handler given at construction; the owner menu passed in is not kept.
 */
package screen;

import unnamed.Tickable;

final class ActionWrapper implements Tickable {
	private final Tickable action;

	ActionWrapper(ListMenu owner, Tickable handler) {
		this.action = handler;
	}

	@Override
	public final void tick() {
		action.tick();
	}
}
