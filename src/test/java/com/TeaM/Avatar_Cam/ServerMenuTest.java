package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendListScreen;
import screen.FriendScreen;
import standin.Wire;
import unnamed.GridMenu;

/**
 * The server's grids and menus: a -49 grid whose "Purchase" leads to -24, a -59 menu whose choice
 * sends -59 and then opens the kept -81 page, a -60 input box and a -77 options dialog.
 */
public class ServerMenuTest extends GameTest {
	@Test
	public void serverMenus() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		host.key("MENU"); // the area menu: "Daily news", "Help", "Lucky wheel", "Gift counter", Exit
		host.frames(10);
		host.menuRow(3);
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		host.frames(20);
		host.cell(0); // "Purchase" the teddy bear: the coin/gold choice
		assertTrue(GameHost.message().contains("800 Coin"));
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> host.server.countReceived(-24) == 1, 100));
		assertTrue(host.until(() -> "You bought Teddy bear.".equals(GameHost.message()), 100));
		host.softKey(1); // OK
		host.key("BACK");
		host.frames(20);
		host.key("BACK");
		assertTrue(host.until(() -> gCanvas.currentScreen == FriendScreen.getInstance(), 50));

		for (int time = 0; time < 2; time++) {
			host.shortcut("Help"); // -59: "Walking", "Friends", "Money"
			assertTrue(host.until(() -> gCanvas.transition.listMode || gCanvas.transition.active, 50));
			host.choose("Friends");
			assertTrue(host.until(() -> gCanvas.currentScreen == FriendListScreen.getInstance(), 50));
			host.key("BACK");
			host.frames(20);
		}
		assertEquals(1, host.server.countReceived(-59)); // the second time the kept page opened

		host.shortcut("Lucky number"); // -60: an input box whose OK sends -59
		host.tap(gCanvas.infoScreen.panel.x + 5, gCanvas.infoScreen.panel.y + 5);
		host.type("7");
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> host.server.countReceived(-59) == 2, 50));
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().matches("(Lucky you|Not this time).*"), 50));
		host.key("DPAD_CENTER");

		host.shortcut("Vote"); // -77: one button per option, answered with -77
		assertEquals("The nicest place?", GameHost.message());
		host.key("DPAD_RIGHT");
		host.key("DPAD_CENTER");
		assertTrue(host.until(() -> "Thank you. Downtown has 1 votes.".equals(GameHost.message()), 50));
		Wire.Msg vote = null;
		for (Wire.Msg m : host.server.received)
			if (m.id == -77)
				vote = new Wire.Msg(m.id, m.data);
		assertEquals(9, vote.in.readInt());
	}
}
