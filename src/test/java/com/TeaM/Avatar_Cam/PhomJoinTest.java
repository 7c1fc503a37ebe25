package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.CardSprite;

/** Phom: a card that alice moves beside her eaten set joins it, once the stand-in accepts. */
public class PhomJoinTest extends PhomJob {
	/** Key down until the card under the cursor is lifted. */
	private void lift() {
		for (int i = 0; i < 3 && ((CardSprite) GameHost.field(game, "pickedCard")).value == -1; i++)
			host.key("DPAD_DOWN");
	}

	@Test
	public void aCardMovedBesideTheEatenSetStaysInIt() throws Exception {
		// the stand-in's shuffle: the bot starts and holds 36; alice holds 37, 38, 39 and the run
		// 41, 45, 49 of 37's suit
		deal(128084);
		bot(21, 36);
		assertTrue(host.until(() -> "eat".equals(center()), 100));
		select(38);
		select(39);
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "Fire".equals(center()), 100));

		// 37 is dragged to the front, out of the run, then taken back beside the eaten set by keys
		int y = hand()[0].y;
		host.drag(cardX(at(37)), y, cardX(0), y);
		host.frames(5);
		assertEquals(0, at(37));
		lift();
		int eaten = hand()[at(36)].group;
		while (hand()[game.slot + 1].group != eaten)
			host.key("DPAD_RIGHT");
		host.key("DPAD_UP");
		assertTrue(host.until(() -> host.server.countReceived(68) == 1, 50));
		host.frames(20);
		assertEquals(eaten, hand()[at(37)].group);
	}
}
