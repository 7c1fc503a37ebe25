/*
 * Tickable that calls confirmQuit on the table given at construction.
 */
package unnamed;

final class RefreshCallback implements Tickable {
	private GameTable logic;

	RefreshCallback(GameTable table) {
		this.logic = table;
	}

	@Override
	public final void tick() {
		this.logic.confirmQuit();
	}
}
