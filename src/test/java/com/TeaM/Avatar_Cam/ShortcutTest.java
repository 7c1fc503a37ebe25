package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.BaseScreen;
import unnamed.ScrollDialog;

/** Server shortcuts: the action menu's entries from -4, and the ring that -83 opens, send -83. */
public class ShortcutTest extends GameTest {
	@Test
	public void shortcuts() throws Exception {
		host.meet();
		host.key("DPAD_CENTER");
		host.frames(20);
		host.choose("News"); // a shortcut from the login (-4)
		assertTrue(host.until(() -> gCanvas.overlay == ScrollDialog.getInstance(), 100));
		assertEquals("News", GameHost.field(ScrollDialog.getInstance(), "title"));
		assertEquals(1, host.server.countReceived(-83));
		host.key("BACK"); // the page's "Close"
		assertEquals(null, gCanvas.overlay);

		host.key("MENU"); // the area menu: "Daily news", "Help", Exit
		host.frames(10);
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 3 / 2);
		assertTrue(host.until(() -> gCanvas.transition.active, 100)); // -61 [1] is answered by -83
		host.frames(20);
		host.choose("Vote");
		assertTrue(host.until(() -> "The nicest place?".equals(GameHost.message()), 100));
		assertEquals(2, host.server.countReceived(-83));
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		host.key("DPAD_CENTER"); // a vote for the third place
		assertTrue(host.until(() -> "Thank you. Fishing Area has 1 votes.".equals(GameHost.message()), 100));
		host.key("DPAD_CENTER");
		host.key("DPAD_CENTER");
		host.frames(20);
		host.choose("News");
		assertTrue(host.until(() -> host.server.countReceived(-83) == 3 && gCanvas.overlay == ScrollDialog.getInstance(), 100));
		assertTrue(((String) GameHost.field(ScrollDialog.getInstance(), "body")).endsWith("The nicest place so far: Fishing Area."));
	}
}
