/*
 * Sends a friend request for the chosen player through FriendScreen, after calling getInstance.
 */
package unnamed;

import screen.FriendScreen;

final class ShowPlayerInfoAction
	implements Tickable
{

	private final Unit2 player;

	ShowPlayerInfoAction(Unit2 player1)
	{
		player = player1;
	}

	@Override
	public final void tick()
	{
		FriendScreen.getInstance();
		FriendScreen.requestFriend(player);
	}
}
