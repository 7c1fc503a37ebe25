/*
 * Opens the money input dialog of the table behind the options menu.
 */
package unnamed;

final class SetMoneyAction
	implements Tickable
{

	private OptionsMenuAction menu;

	SetMoneyAction(OptionsMenuAction optionsmenu)
	{
		menu = optionsmenu;
	}

	@Override
	public final void tick()
	{
		menu.board.showMoneyDialog();
	}
}
