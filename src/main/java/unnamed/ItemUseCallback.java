/*
 * When ticked, sends the stored walker's id through ServerRequests as a single int value.
 */
package unnamed;

final class ItemUseCallback implements Tickable {
	private final Walker target;

	ItemUseCallback(HouseScreen screen, Walker target) {
		this.target = target;
	}

	@Override
	public final void tick() {
		ServerRequests.getInstance().sendIntValue(this.target.id);
	}
}
