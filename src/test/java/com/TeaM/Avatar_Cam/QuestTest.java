package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import org.junit.Test;
import unnamed.MapCamera;

/** Quest points in Green Park: a plain quest (-49), an SMS quest and a quest with a link. */
public class QuestTest extends GameTest {
	/** Taps the quest point at cell (col, row): the player walks there and its description shows. */
	private void questAt(int col, int row, String description) {
		host.tap(col * 24 + 12 - MapCamera.getInstance().viewX, row * 24 + 12 - MapCamera.getInstance().viewY);
		assertTrue(host.until(() -> description.equals(GameHost.message()), 200));
		host.key("DPAD_CENTER"); // OK
	}

	@Test
	public void quests() throws Exception {
		host.login("alice", "secret");
		host.enterArea(3);
		questAt(0, 4, "Pick up the litter in Green Park.");
		assertTrue(host.until(() -> GameHost.message() != null && GameHost.message().startsWith("You took the quest Park clean-up"), 100));
		assertEquals(10, host.server.players.record(host.server.accounts.get("alice")).experience);
		host.key("DPAD_CENTER");
		host.frames(30);

		questAt(0, 5, "Text RAFFLE to enter the raffle.");
		assertTrue(host.until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, 50));
		assertEquals("8000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("RAFFLE", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		host.sms(true);
		assertEquals("messaging", GameHost.message());
		assertEquals(5000, host.server.accounts.get("alice").coins); // unpaid: nothing is credited
		host.key("DPAD_CENTER");
		host.frames(30);

		questAt(0, 3, "Join the fan club on the web.");
		Intent view = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/fanclub", view.getDataString());
		assertTrue(host.activity.isFinishing());
	}
}
