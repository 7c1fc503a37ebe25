/*
 * Opens the player-count menu of the table behind the options menu.
 */
package unnamed;

final class SetPlayerCountAction
	implements Tickable
{

	private OptionsMenuAction menu;

	SetPlayerCountAction(OptionsMenuAction optionsmenu)
	{
		menu = optionsmenu;
	}

	@Override
	public final void tick()
	{
            menu.board.showPlayerCountMenu();
	}
}
