/*
 * Casts from the row-5 spot and waits for a bite, then reads from the server the arrows it chose.
 * Each arrow is pressed on the on-screen keypad. The single 84 reply must carry true, then the
 * count, then the arrows in order.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import java.io.DataInputStream;
import org.junit.Test;
import screen.TossEffectScreen;
import standin.Wire;

/** Catch: a fish bites (91); the arrows shown are pressed on the on-screen keypad and go out with 84. */
public class FishingCatchTest extends FishingJob {
	@Test
	public void pressTheArrows() throws Exception {
		enter();
		tapSpot(5);
		host.until(() -> gCanvas.popup == null, 100);
		host.key("DPAD_CENTER");
		assertTrue(host.until(GameHost::bitten, 600));
		int[] arrows = host.server.fishing.arrows(GameMidlet.gameState.id);
		assertEquals(arrows.length, ((Bitmap[]) GameHost.field(TossEffectScreen.getInstance(), "frames")).length);
		assertEquals(1, screen.FriendScreen.animations.size()); // the line alone

		com.TeaM.Avatar_Cam.VirtualControls pad = TossEffectScreen.getInstance().touchState;
		host.tap(25, 25); // the keypad button
		assertTrue(pad.padOpen);
		// Arrow codes 1 to 4 index this table as left, up, right and down, and slot 0 is unused.
		Point[] points = {null, pad.leftPoint, pad.upPoint, pad.rightPoint, pad.downPoint};
		for (int a : arrows)
			host.tap(points[a].x + 5, points[a].y + 5);
		assertTrue(host.until(() -> host.server.countReceived(84) == 1, 50));
		DataInputStream sent = null;
		// The last 84 message in the received list is decoded, and only one was sent.
		for (Wire.Msg m : host.server.received)
			if (m.id == 84)
				sent = new Wire.Msg(m.id, m.data).in;
		assertTrue(sent.readBoolean());
		assertEquals(arrows.length, sent.readByte());
		for (int a : arrows)
			assertEquals(a, sent.readByte());
	}
}
