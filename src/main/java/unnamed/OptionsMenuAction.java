/*
 * Builds the owner's option submenu: set money and set password always, plus set player count on
 * one specific level, each calling back into the table through this object.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.MapScreen;

final class OptionsMenuAction
	implements Tickable
{

	/**
	 * Package-visible so the three submenu actions can reach the table through it.
	 */
	final GameTable board;

	OptionsMenuAction(GameTable gametable)
	{
		board = gametable;
	}

	@Override
	public final void tick()
	{
		Vector vector = new Vector();
		MenuItem setMoneyButton = new MenuItem("Set money up", new SetMoneyAction(this));
		MenuItem setPlayerCountButton = new MenuItem("Set number of player", new SetPlayerCountAction(this));
		MenuItem setPasswordButton = new MenuItem("Set password", new SetPasswordAction(this));
		vector.addElement(setMoneyButton);
		// The player-count choice appears only when MapScreen.currentLevel is 61.
		if (MapScreen.currentLevel == 61)
		{
			vector.addElement(setPlayerCountButton);
		}
		vector.addElement(setPasswordButton);
		gCanvas.transition.showMenu(vector, 0);
	}
}
