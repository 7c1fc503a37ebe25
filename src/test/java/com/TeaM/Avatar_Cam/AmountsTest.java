package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import screen.ScrollSelector;
import unnamed.Unit2;

/** Amounts as the shops write them, and the balance check before a purchase. */
@RunWith(RobolectricTestRunner.class)
public class AmountsTest {

	/** Thousands are grouped with dots; inner groups keep their leading zeros. */
	@Test
	public void amountsGroupThousandsWithDots() {
		assertEquals("0", gCanvas.formatAmount(0));
		assertEquals("999", gCanvas.formatAmount(999));
		assertEquals("1.000", gCanvas.formatAmount(1000));
		assertEquals("1.005", gCanvas.formatAmount(1005));
		assertEquals("1.234.567", gCanvas.formatAmount(1234567));
		assertEquals("20.050.100", gCanvas.formatAmount(20050100));
	}

	/** Coins and gold joined by " - "; a part of zero is left out; "Coin" in the singular form. */
	@Test
	public void priceNamesCoinsAndGold() {
		assertEquals("1.500 Coins - 20 gold", gCanvas.formatPrice(1500, 20, false));
		assertEquals("1 Coin", gCanvas.formatPrice(1, 0, true));
		assertEquals("2.000 gold", gCanvas.formatPrice(0, 2000, false));
		assertEquals("", gCanvas.formatPrice(0, 0, false));
	}

	/** The chosen balance (0 coins, 2 gold) must cover the amount; a short one says so. */
	@Test
	public void balanceMustCoverTheAmount() {
		GameMidlet.gameState = new Unit2();
		GameMidlet.gameState.coinValues = new int[] {500, -1, 20};
		gCanvas.dialog = new ScrollSelector();
		gCanvas.popup = null;
		assertTrue(gCanvas.hasEnoughMoney(0, 500));
		assertTrue(gCanvas.hasEnoughMoney(2, 20));
		assertNull(GameHost.message());
		assertFalse(gCanvas.hasEnoughMoney(2, 21));
		assertEquals("not enough money", GameHost.message());
	}
}
