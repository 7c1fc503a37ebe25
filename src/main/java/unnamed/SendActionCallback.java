/*
 * When ticked, parses the info panel text as an integer, sends it with the stored city id and
 * kind, then closes the dialog.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class SendActionCallback implements Tickable
{
	private final int cityId;
	private final byte kind;

	SendActionCallback(final CityConnector connector, final int cityId, final byte kind) {
		this.cityId = cityId;
		this.kind = kind;
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendIntByteByte(cityId, kind, Integer.parseInt(gCanvas.infoScreen.panel.getText()));
		gCanvas.closeDialog();
	}
}
