/*
 * Runs the server's notices one after another in a single session. Once alice and the bot share
 * the park, the arrival text heads the info ticker. The daily gift pays 200 coins once and refuses
 * a second claim. The card goes out by SMS with the bot's name. The fan page link starts a view
 * intent and finishes the activity. Each notice is answered with DPAD_CENTER before the next
 * shortcut, so each new message is read fresh.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import java.util.Vector;
import org.junit.Test;

/**
 * The server's notices, from the shortcuts: the ticker on an arrival (-8), the daily gift's
 * question (-53) and answers (-9, -10), the SMS dialog (-54) and the link dialog (-7).
 */
public class NoticeTest extends GameTest {
	@Test
	public void notices() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		host.bot("bella", "secret");
		host.botEnters(11);
		// The ticker fills asynchronously after the bot enters, so the test waits for a first
		// entry.
		assertTrue(host.until(() -> ((Vector<?>) GameHost.field(gCanvas.instance, "infoTexts")).size() > 0, 100));
		// Each ticker entry is an animated entity whose name holds the shown text.
		assertEquals("bella came in.", ((unnamed.AnimatedEntity) ((Vector<?>) GameHost.field(gCanvas.instance, "infoTexts")).elementAt(0)).name);

		host.shortcut("Daily gift");
		assertEquals("Take today's gift of 200 coins?", GameHost.message());
		host.key("DPAD_CENTER"); // Yes: -53 [1]
		assertTrue(host.until(() -> "You got 200 coins.".equals(GameHost.message()), 100));
		// alice starts with 5000 coins, and the 200 gift brings her to 5200.
		assertEquals(5200, GameMidlet.gameState.getCoins());
		host.key("DPAD_CENTER");
		host.shortcut("Daily gift");
		// A second claim on the same day gets a refusal, and the coins stay at 5200.
		assertTrue(host.until(() -> "You took today's gift already.".equals(GameHost.message()), 100));
		host.key("DPAD_CENTER");

		host.near();
		host.shortcut("Send a card");
		assertTrue(host.until(() -> "Send a card to bella by SMS?".equals(GameHost.message()), 100));
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, 100));
		// The SMS body is the word CARD followed by the recipient's name.
		assertEquals("CARD bella", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		host.frames(10);
		host.key("DPAD_CENTER");

		host.shortcut("Fan page");
		assertTrue(host.until(() -> "Visit the fan page?".equals(GameHost.message()), 100));
		host.key("DPAD_CENTER"); // OK: the browser, and the game closes
		// The browser opening is checked through the activity's next started intent.
		Intent view = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The link is the server's own address and port followed by /fans.
		assertEquals("http://127.0.0.1:" + host.server.port() + "/fans", view.getDataString());
		assertTrue(host.activity.isFinishing());
	}
}
