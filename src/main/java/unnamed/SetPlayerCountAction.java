package unnamed;

/**
 * Opens the player-count choice menu of the options menu's board.
 */
final class SetPlayerCountAction
	implements Action
{

	private OptionsMenuAction menu;

	SetPlayerCountAction(OptionsMenuAction optionsmenu)
	{
		menu = optionsmenu;
	}

	@Override
	public final void run()
	{
            menu.board.showPlayerCountMenu();
	}
}
