package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.TossEffectScreen;
import standin.Fishing;
import unnamed.GridMenu;
import unnamed.MenuItem;

/**
 * Result: the right arrows land the fish; "finish" (85) floats it and opens its card (88) from the
 * stand-in's record. The next bite left alone sends zeros and shows "missed".
 */
public class FishingResultTest extends FishingJob {
	@Test
	public void catchAndMiss() throws Exception {
		enter();
		tapSpot(5);
		host.until(() -> gCanvas.popup == null, 100);
		host.key("DPAD_CENTER");
		int me = GameMidlet.gameState.id;
		host.pressArrows(null);
		host.until(() -> "finish".equals(TossEffectScreen.getInstance().rightCommand.label), 100);
		Fishing.Fish fish = host.server.fishing.lines.get(me).fish;
		assertEquals(1, host.server.fishing.caught(me, fish.element()));

		host.frame(); // a frame drawn after the arrows' answer (84), which closed their "Please wait..." box
		int beside = host.frame.getPixel(260, 400); // beside the card, where finish's "Please wait..." shows meanwhile
		host.key("BACK"); // finish
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		host.frame.eraseColor(0);
		host.frame();
		assertEquals(beside, host.frame.getPixel(260, 400)); // the card's frame draws the area again
		assertTrue(floating(null));
		assertNull(line(me)); // no line of alice's is left in the water beside the card
		MenuItem card = (MenuItem) ((java.util.Vector<?>) GameHost.field(GridMenu.getInstance(), "fallbackTabs")).elementAt(0);
		assertEquals((byte) fish.rarity(), GameHost.field(card, "rarity"));
		assertEquals((byte) fish.chance(), GameHost.field(card, "chance"));
		assertEquals(1, GameHost.field(card, "count"));
		assertEquals((short) fish.element(), GameHost.field(card, "achievementIndex"));

		host.key("BACK");
		host.until(() -> gCanvas.currentScreen == TossEffectScreen.getInstance(), 50);
		host.server.fishing.arrowMs = 200;
		host.key("DPAD_CENTER");
		assertTrue(host.until(GameHost::bitten, 600));
		assertTrue(host.until(() -> floating("missed"), 200));
		assertEquals("finish", TossEffectScreen.getInstance().rightCommand.label);
		assertEquals(1, host.server.fishing.caught(me, fish.element()));
		java.io.DataInputStream sent = null;
		for (standin.Wire.Msg m : host.server.received)
			if (m.id == 84)
				sent = new standin.Wire.Msg(m.id, m.data).in;
		sent.readBoolean();
		for (int n = sent.readByte(); n > 0; n--)
			assertEquals(0, sent.readByte()); // no arrow within the delay
	}

	/** A floating text (or, for null, a floating picture) is showing. */
	static boolean floating(String text) {
		for (Object e : gCanvas.effects)
			if (text == null ? GameHost.field(e, "icon") != null : text.equals(GameHost.field(e, "text")))
				return true;
		return false;
	}
}
