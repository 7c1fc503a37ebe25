/*
 * Resets whichever table is current when ticked, going through the static currentBoard rather than
 * the table passed in.
 */
package unnamed;

final class BeginGameAction
	implements Tickable
{

	BeginGameAction(GameTable gametable)
	{
	}

	@Override
	public final void tick()
	{
		GameTable.currentBoard.resetScreen();
	}
}
