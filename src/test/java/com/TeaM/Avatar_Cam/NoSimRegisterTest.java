/*
 * With no SIM, filling in bob and pw1 and tapping the left soft key shows the text to send by hand
 * to register. The client stays on the login screen, sends no SMS, and the server gets no SMS
 * report.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import screen.GameState;

public class NoSimRegisterTest extends GameTest {
	/**
	 * Sets the SIM state before the parent launches the host, so the game sees no SIM from its
	 * first frame.
	 */
	@Before
	@Override
	public void start() throws Exception {
		// The SIM state is kept for the whole process, so the activity's own TelephonyManager sees it.
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		super.start();
	}

	@Test
	public void withoutSimTheLoginScreenSaysWhatToText() throws Exception {
		host.fillLogin("bob", "pw1");
		// A tap 40 pixels in from the left, in the bottom bar's middle, hits the left soft key.
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2);
		String text = "Compose message : AV REG bob pw1 send to 8000 to register!";
		assertTrue(host.until(() -> text.equals(GameHost.message()), 200));
		assertSame(GameState.instance, gCanvas.currentScreen);
		// No sent-message parameters means the client never called SmsManager for the
		// registration.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		host.frames(20);
		assertTrue(host.server.smsReports.isEmpty());
	}
}
