/*
 * Checks a failed register SMS. With the login form filled for bob, the left soft key sends "AV
 * REG bob pw1" to 8000, and the failed send shows the restart notice.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;

public class RegisterFailTest extends GameTest {
	@Test
	public void registerSmsFailedShowsTheFailureAndReportsNothing() throws Exception {
		host.fillLogin("bob", "pw1");
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2);
		assertTrue(host.until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, 200));
		assertEquals("8000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("AV REG bob pw1", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		host.sms(false);
		assertEquals("cannot send register mail. please check money and restart game.", GameHost.message());
		host.frames(20);
		// Twenty frames later the server holds no SMS report and no message 57, so the failed send
		// reports nothing to it.
		assertTrue(host.server.smsReports.isEmpty());
		assertTrue(host.server.received.stream().noneMatch(m -> m.id == 57));
	}
}
