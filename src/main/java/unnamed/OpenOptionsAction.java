/*
 * Opens the options menu of the table it was built with when ticked.
 */
package unnamed;

final class OpenOptionsAction
	implements Tickable
{

	private GameTable board;

	OpenOptionsAction(GameTable gametable)
	{
		board = gametable;
	}

	@Override
	public final void tick()
	{
		board.showOptions();
	}
}
