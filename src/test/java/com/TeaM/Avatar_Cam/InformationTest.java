/*
 * Sets alice's gold to 12 on the server before login, then opens Menu > information. The single
 * -55 request must yield a scroll dialog titled information whose body lists her coins, gold and
 * level.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.BaseScreen;
import unnamed.ScrollDialog;

/** City map Menu > information: -55 [6, ""], answered by a page about the account. */
public class InformationTest extends GameTest {
	@Test
	public void information() throws Exception {
		host.server.accounts.get("alice").gold = 12;
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen == screen.CityMapScreen.getInstance(), 300));
		host.frames(10);
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2); // Menu
		host.frames(10);
		// Menu rows are spareY tall from baseY, so 5/2 rows down is the middle of the third row.
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 5 / 2);
		assertTrue(host.until(() -> gCanvas.overlay == ScrollDialog.getInstance(), 100));
		assertEquals(1, host.server.countReceived(-55));
		assertEquals("information", GameHost.field(ScrollDialog.getInstance(), "title"));
		assertTrue(((String) GameHost.field(ScrollDialog.getInstance(), "body")).contains("alice: 5000 coins, 12 gold, level 1"));
	}
}
