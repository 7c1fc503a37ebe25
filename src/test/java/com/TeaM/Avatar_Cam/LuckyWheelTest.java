/*
 * Opens the lucky wheel from the park menu and spends the first ticket. Pressing Quay twice starts
 * the pointer and then releases it. The first -64 sent carries 21 and an angle, three rewards come
 * back, and Close copies the server's coins and gold into the game state. The bot sees the same
 * angle with alice's id.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Vector;
import org.junit.Test;
import screen.BaseScreen;
import screen.LuckyWheelScreen;
import standin.Wire;
import unnamed.GridMenu;

public class LuckyWheelTest extends ShopsTest {
	@Test
	public void quayTwiceSpinsTheStandInsDrawAndCloseAppliesIt() throws Exception {
		host.bot("bella", "secret");
		host.botEnters(11);
		toPark();
		softKey(0); // Menu
		// The tap lands at two and a half row heights below baseY, the middle of the third menu
		// row.
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 5 / 2); // Lucky wheel
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance(), 100));
		softKey(1); // Lucky Draw on the first ticket
		assertEquals("Do you want this item ?", GameHost.message());
		yes();
		LuckyWheelScreen wheel = LuckyWheelScreen.getInstance();
		assertSame(wheel, gCanvas.currentScreen);
		softKey(1); // Quay: the pointer swings
		host.frames(20);
		softKey(1); // Quay: released
		// The centre command's label turning to Close marks the spin's end. The wait allows 800
		// frames for the pointer to settle.
		assertTrue(host.until(() -> "Close".equals(wheel.centerCommand.label), 800));
		ByteBuffer spin = ByteBuffer.wrap(host.server.received.stream().filter(m -> m.id == -64).findFirst().get().data);
		assertEquals(21, spin.getShort());
		int angle = spin.getShort();
		// The angle is a multiple of 3 from 3 to 180, so one of 60 values.
		assertTrue(angle >= 3 && angle <= 180 && angle % 3 == 0);
		assertEquals(3, ((Vector<?>) GameHost.field(wheel, "rewards")).size());
		softKey(1); // Close applies the rewards
		assertEquals(host.server.accounts.get("alice").coins, GameMidlet.gameState.getCoins());
		// Gold lives in slot 2 of coinValues.
		assertEquals(host.server.accounts.get("alice").gold, GameMidlet.gameState.coinValues[2]);
		Wire.Msg seen = host.bot.await(-64, 2000);
		assertEquals(1000, seen.in.readInt());
		assertEquals(angle, seen.in.readShort());
	}
}
