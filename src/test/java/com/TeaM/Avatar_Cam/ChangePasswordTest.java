/*
 * Changes alice's password from the city map menu. The first try gives two different new
 * passwords, and the client refuses it with a message. The second try matches, so a single -62
 * goes out, the server stores the new password and the popup's mode ends.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.BaseScreen;
import screen.CityMapScreen;
import screen.TextInputBox;

public class ChangePasswordTest extends GameTest {
	/** Types into the three boxes of the password popup, then "finish". */
	private void submit(String... texts) {
		// The popup's three boxes: old password, new password and repeat. Each is tapped before
		// typing into it.
		TextInputBox[] boxes = (TextInputBox[]) GameHost.field(CityMapScreen.instance, "buttons");
		for (int i = 0; i < 3; i++) {
			host.tap(boxes[i].x + 5, boxes[i].y + 5);
			host.type(texts[i]);
		}
		// The middle of the bottom bar is "finish".
		host.tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
	}

	@Test
	public void menuChangesThePasswordAfterTheClientsChecks() {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		host.tap(40, gCanvas.height + gCanvas.bottomBarHeight / 2); // Menu
		host.frames(10);
		// The row centre is at baseY plus 3.5 row heights, which is the fourth menu row.
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 7 / 2);
		submit("secret", "better", "other"); // the fourth row above: change password
		// The mismatch is caught in the client; the single -62 counted below comes from the second
		// try.
		assertEquals("2 new password must be the same.", GameHost.message());
		host.key("DPAD_CENTER");
		submit("secret", "better", "better");
		assertTrue(host.until(() -> "Your password has been changed.".equals(GameHost.message()), 200));
		assertFalse((Boolean) GameHost.field(CityMapScreen.instance, "changePasswordMode"));
		assertEquals(1, host.server.countReceived(-62));
		assertEquals("better", host.server.accounts.get("alice").password);
	}
}
