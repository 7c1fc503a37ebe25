/*
 * Walks alice to the Green Park recharge counter, picks its third entry, and checks that the
 * server refuses the request and leaves her gold unchanged.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerRechargeTest extends ShopsTest {
	@Test
	public void theServerEntrySendsTheTextAfterServerNapAndIsRefused() {
		// Two DPAD_DOWN presses from the first row reach this entry, then the left soft key sends
		// it.
		recharge(2);
		assertTrue(host.until(() -> String.valueOf(GameHost.message()).contains("was not done"), 100));
		assertEquals(1, host.server.countReceived(-76));
		assertEquals("GOLD 1", host.server.shops.refused.get(0));
		assertEquals(10, host.server.accounts.get("alice").gold);
	}
}
