/*
 * Sends the password dialog's text as typed with the room codes, then shows a confirmation; empty
 * text is sent too.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SetPasswordInputAction
	implements Tickable
{

	SetPasswordInputAction(GameTable gametable)
	{
	}

	@Override
	public final void tick()
	{
		GameSender.getInstance().sendByteByteStringAlt(GameTable.playerCode, GameTable.boardCode, gCanvas.infoScreen.panel.getText());
		gCanvas.showMessage("Password Set, only players with password can enter");
	}
}
