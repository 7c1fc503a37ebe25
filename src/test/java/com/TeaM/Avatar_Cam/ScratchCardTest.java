package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.RechargeScreen;
import screen.TextInputBox;

public class ScratchCardTest extends ShopsTest {
	/**
	 * Taps just inside the named RechargeScreen box, found by reflection, so its edit field opens,
	 * then types the text.
	 */
	private void fill(String box, String text) {
		TextInputBox b = (TextInputBox) GameHost.field(RechargeScreen.getInstance(), box);
		host.tap(b.x + 5, b.y + 5);
		host.type(text);
	}

	@Test
	public void theFormChecksItsBoxesThenTheStandInRefusesTheCard() {
		recharge(1);
		softKey(1); // Xong
		assertEquals("you didn't enter serial number.", GameHost.message());
		host.key("DPAD_CENTER");
		fill("firstInput", "12345");
		softKey(1);
		assertEquals("you didn't enter card number.", GameHost.message());
		host.key("DPAD_CENTER");
		fill("secondInput", "67890");
		softKey(1);
		assertTrue(host.until(() -> String.valueOf(GameHost.message()).startsWith("Card 12345 was not accepted"), 100));
		// The refused line is what the client sent: a leading space, then "Scratch card", the
		// serial and the card number.
		assertEquals(" Scratch card 12345 67890", host.server.shops.refused.get(0));
		assertEquals(5000, host.server.accounts.get("alice").coins);
	}
}
