/*
 * Sends the chosen player count for the room: menu index 0, 1 or 2 becomes 2, 3 or 4.
 */
package unnamed;

final class SetPlayerCountChoiceAction
	implements Tickable
{

	private final int index;

	SetPlayerCountChoiceAction(GameTable board, int i)
	{
		index = i;
	}

	@Override
	public final void tick()
	{
		MessageSender2.getInstance().sendByteAndInt(GameTable.playerCode, GameTable.boardCode, 2 + index);
	}
}
