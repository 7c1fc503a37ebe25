package unnamed;

final class BeginGameAction
	implements Action
{

	BeginGameAction(GameTable gametable)
	{
	}

	@Override
	public final void run()
	{
		// Acts on the current board, not necessarily the board that created it.
		GameTable.currentBoard.resetScreen();
	}
}
