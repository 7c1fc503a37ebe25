/*
 * Confirms that the third recharge choice asks before leaving. Yes then opens alice's recharge
 * page beside the server list's address in a view intent and finishes the activity.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;

public class WebRechargeTest extends ShopsTest {
	@Test
	public void yesOpensThePageWithTheNameAndClosesTheGame() {
		recharge(3);
		assertEquals("do you want to leave game to join this?", GameHost.message());
		yes();
		Intent view = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(host.server.listUrl().replace("servers.txt", "recharge?user=alice"), view.getDataString());
		assertTrue(host.activity.isFinishing());
	}
}
