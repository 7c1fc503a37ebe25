/*
 * When ticked, hands recipient and body to GameMidlet.sendSms, together with one action that
 * reports success and one that reports failure.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;

final class SendMessageAction implements Tickable
{
	private final String recipient;
	private final String body;

	SendMessageAction(final CityConnector connector, final String recipient, final String body) {
		this.recipient = recipient;
		this.body = body;
	}

	@Override
	public final void tick() {
		GameMidlet.sendSms(recipient, new StringBuilder().append(body).toString(), new MessageSentAction(this), new MessageFailAction(this));
	}
}
