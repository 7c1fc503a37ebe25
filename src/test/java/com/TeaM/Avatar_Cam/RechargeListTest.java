/*
 * Checks that the recharge counter at cell 13, 3 in the park sends one -23 request and opens the
 * recharge screen. The screen lists exactly the rows that standin.Shops.recharge builds, each as
 * label, hint and note.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import screen.RechargeScreen;
import unnamed.Labels;

public class RechargeListTest extends ShopsTest {
	@Test
	public void theRechargeCounterOpensTheStandInsList() {
		toPark();
		tapCell(13, 3);
		assertTrue(host.until(() -> gCanvas.currentScreen == RechargeScreen.getInstance(), 100));
		assertEquals(1, host.server.countReceived(-23));
		assertEquals("Recharge money", gCanvas.currentScreen.leftCommand.label);
		Vector<?> items = (Vector<?>) GameHost.field(RechargeScreen.getInstance(), "items");
		String[][] sent = standin.Shops.recharge(host.server);
		assertEquals(sent.length, items.size());
		// Each row's three strings are joined with "|" on both sides, so count, order and all
		// three fields must match.
		for (int i = 0; i < sent.length; i++) {
			Labels l = (Labels) items.get(i);
			assertEquals(String.join("|", sent[i]), l.label + "|" + l.hint + "|" + l.note);
		}
	}
}
