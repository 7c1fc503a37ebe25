/*
 * Checks the first recharge entry. It sends "AV NAP alice" to 8100, and a delivered SMS shows the
 * wait-for-confirmation notice. A second send from soft key 0 that fails shows the cannot-send
 * notice, and alice keeps her 5000 coins.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import org.junit.Test;

public class RechargeSmsTest extends ShopsTest {
	@Test
	public void theSmsEntrySendsItsTextWithTheNameAndCreditsNothing() throws Exception {
		recharge(0);
		assertEquals("money loading message sending..", GameHost.message());
		assertEquals("8100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("AV NAP alice", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		Object first = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		host.sms(true);
		assertTrue(GameHost.message().startsWith("money loaded. please wait for comfirmation message"));
		host.key("DPAD_CENTER");
		softKey(0);
		// A new params object proves soft key 0 sent a second SMS and did not reuse the first.
		assertNotSame(first, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		host.sms(false);
		assertTrue(GameHost.message().startsWith("cannot send message"));
		assertEquals(5000, host.server.accounts.get("alice").coins);
	}
}
