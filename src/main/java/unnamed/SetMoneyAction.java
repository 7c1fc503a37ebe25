package unnamed;

/**
 * Opens the money input dialog of the board owning the options menu.
 */
final class SetMoneyAction
	implements Action
{

	private OptionsMenuAction menu;

	SetMoneyAction(OptionsMenuAction optionsmenu)
	{
		menu = optionsmenu;
	}

	@Override
	public final void run()
	{
		menu.board.showMoneyDialog();
	}
}
