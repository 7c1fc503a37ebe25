package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.MapScreen;

final class OptionsMenuAction
	implements Action
{

	final GameTable board;

	OptionsMenuAction(GameTable gametable)
	{
		board = gametable;
	}

	@Override
	public final void run()
	{
		Vector vector = new Vector();
		Button setMoneyButton = new Button("Set money up", new SetMoneyAction(this));
		Button setPlayerCountButton = new Button("Set number of player", new SetPlayerCountAction(this));
		Button setPasswordButton = new Button("Set password", new SetPasswordAction(this));
		vector.addElement(setMoneyButton);
		// The player-count option is offered only on map level 61. Money and password options are
		// always offered.
		if (MapScreen.currentLevel == 61)
		{
			vector.addElement(setPlayerCountButton);
		}
		vector.addElement(setPasswordButton);
		gCanvas.transition.showMenu(vector, 0);
	}
}
