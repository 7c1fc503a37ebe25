/*
 * Restores a board to its pre-game lobby layout: relays out and redraws, resets the screen, then
 * clears the in-game flag and turn state.
 */
package unnamed;

final class RestartAction
	implements Tickable
{

	private GameTable board;

	RestartAction(GameTable callback)
	{
		board = callback;
	}

	@Override
	public final void tick()
	{
		board.refresh();
		board.resetScreen();
		GameTable.inGame = false;
		board.turnPlayerId = -1;
		GameTable.turnCountdown = 0;
	}
}
