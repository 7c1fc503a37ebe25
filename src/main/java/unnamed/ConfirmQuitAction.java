/*
 * Leaves the current table: clears its game state, notifies both senders, and for two-seat tables
 * shows a message whose OK restarts the board.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class ConfirmQuitAction
	implements Tickable
{

	private GameTable board;

	ConfirmQuitAction(GameTable gametable)
	{
		board = gametable;
	}

	@Override
	public final void tick()
	{
		// Game flags are cleared before the sends, so the table no longer counts as in play.
		board.resetState();
		GameSender.getInstance().sendByteByte(GameTable.playerCode, GameTable.boardCode);
		MessageSender2.getInstance().sendCode(GameTable.playerCode);
		// Only two-seat tables show the OK message; askPassword removes the left command and binds
		// OK to RestartAction.
		if (GameTable.maxPlayers == 2)
		{
			board.askPassword("");
		}
		GameTable.centerBoard();
		gCanvas.showPleaseWait();
	}
}
