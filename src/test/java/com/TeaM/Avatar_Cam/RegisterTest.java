package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;
import standin.GameServer;

public class RegisterTest extends GameTest {
	@Test
	public void registerSendsTheSmsThenReportsIt() throws Exception {
		host.fillLogin("bob", "pw1");
		// x 40 is near the left end of the bar below the canvas, and y is its vertical middle,
		// where the left soft key sits.
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertTrue(host.until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, 200));
		assertEquals("8000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("AV REG bob pw1", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// Reports the send as successful, after which the waiting message is expected.
		host.sms(true);
		assertEquals("Exit game and wait for registering information.", GameHost.message());
		assertTrue(host.until(() -> !host.server.smsReports.isEmpty(), 200));
		assertEquals(new GameServer.SmsReport("AV REG bob pw1", "8000"), host.server.smsReports.get(0));
		assertNull(host.server.accounts.get("bob"));
	}
}
