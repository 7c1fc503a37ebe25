/*
 * Tickable action that toggles ready on the shared GameTable.currentBoard; the table argument is
 * ignored.
 */
package unnamed;

final class FlushCallback implements Tickable {
	FlushCallback(GameTable table) {
		
	}

	@Override
	public final void tick() {
		GameTable.currentBoard.toggleReady();
	}
}
