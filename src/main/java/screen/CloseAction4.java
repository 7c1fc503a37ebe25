/*
 * Closing the wheel re-enters the parent screen, then reset credits the rewards.
 */
package screen;

import unnamed.Tickable;

final class CloseAction4 implements Tickable {

	private LuckyWheelScreen owner;

	CloseAction4(LuckyWheelScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void tick() {

		this.owner.parentScreen.enter();
		this.owner.reset();
	}
}
