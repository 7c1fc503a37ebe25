/*
 * Sends a request with the room codes and the chosen player's id; the player is fixed when the
 * menu is built.
 */
package unnamed;

final class KickPlayerAction
	implements Tickable
{

	private final Unit2 player;

	KickPlayerAction(GameTable callback, Unit2 player1)
	{
		player = player1;
	}

	@Override
	public final void tick()
	{
		// Uses the id the Unit2 holds when ticked, which is -1 if the slot has been emptied since.
		GameSender.getInstance().sendByteByteIntAlt(GameTable.playerCode, GameTable.boardCode, player.id);
	}
}
