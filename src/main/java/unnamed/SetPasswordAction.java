package unnamed;

/**
 * Opens the password input dialog of the options menu's board.
 */
final class SetPasswordAction
	implements Action
{

	private OptionsMenuAction menu;

	SetPasswordAction(OptionsMenuAction optionsmenu)
	{
		menu = optionsmenu;
	}

	@Override
	public final void run()
	{
		menu.board.showPasswordDialog();
	}
}
