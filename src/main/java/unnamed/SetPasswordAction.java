/*
 * Opens the password input dialog of the table behind the options menu.
 */
package unnamed;

final class SetPasswordAction
	implements Tickable
{

	private OptionsMenuAction menu;

	SetPasswordAction(OptionsMenuAction optionsmenu)
	{
		menu = optionsmenu;
	}

	@Override
	public final void tick()
	{
		menu.board.showPasswordDialog();
	}
}
