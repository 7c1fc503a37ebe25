/*
 * Opens the kick list of the table it was built with.
 */
package unnamed;

final class KickMenuAction
	implements Tickable
{

	private GameTable board;

	KickMenuAction(GameTable gametable)
	{
		board = gametable;
	}

	@Override
	public final void tick()
	{
		board.showKickMenu();
	}
}
