/*
 * A do-nothing handler: both the constructor and tick are empty.
 */
package screen;

import unnamed.Tickable;

final class WaitAction implements Tickable {

	WaitAction(LuckyWheelScreen owner) {
	}

	@Override
	public final void tick() {
	}
}
