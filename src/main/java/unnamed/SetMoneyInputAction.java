/*
 * Reads the money dialog text and, if it is a non-negative integer, closes the dialog and sends
 * the amount with the room codes.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SetMoneyInputAction
	implements Tickable
{

	SetMoneyInputAction(GameTable gametable)
	{
	}

	@Override
	public final void tick()
	{
		try
		{
			int i = Integer.parseInt(gCanvas.infoScreen.panel.getText());
			// Negative input such as "-5" leaves the dialog open and sends nothing.
			if (i >= 0)
			{
				gCanvas.closeDialog();
				GameSender.getInstance().sendByteByteInt(GameTable.playerCode, GameTable.boardCode, i);
			}
		}
		catch (Exception ignored)
		{
			// Non-numeric input is ignored.
		}
	}
}
