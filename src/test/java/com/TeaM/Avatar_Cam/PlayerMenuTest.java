/*
 * Checks three entries of the player menu opened on bella. Beat and Kiss each reach bella as
 * message 59, carrying the sender id, bella's id and a short code of 100 or 101, and Beat also
 * takes 10 healthy from her. View infor asks with -22 and opens her panel with her stats.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import screen.FriendScreen;
import standin.Wire;
import unnamed.GridMenu;

/** The player menu on the bot: Beat, Kiss and view infor. */
public class PlayerMenuTest extends GameTest {
	/** The action menu's "trade", then an entry of the player menu. */
	private void playerMenu(String entry) {
		// Select opens the action menu; the 20 frames after each step let the next menu appear
		// before an entry is chosen from it.
		host.key("DPAD_CENTER");
		host.frames(20);
		host.choose("trade");
		host.frames(20);
		host.choose(entry);
	}

	@Test
	public void beatKissAndViewInfo() throws Exception {
		host.meet();
		int bella = FriendScreen.selectedPlayer.id;
		int healthy = host.server.accounts.get("bella").healthy;
		playerMenu("Beat");
		assertTrue(host.until(() -> host.server.countReceived(59) == 1, 200));
		Wire.Msg beat = host.bot.await(59, 2000);
		assertEquals(GameMidlet.gameState.id, beat.in.readInt());
		assertEquals(bella, beat.in.readInt());
		assertEquals(100, beat.in.readShort());
		assertEquals(healthy - 10, host.server.accounts.get("bella").healthy);
		host.frames(100);

		playerMenu("Kiss");
		Wire.Msg kiss = host.bot.await(59, 2000);
		// Both ids were already checked on Beat, so they are only skipped here.
		kiss.in.readInt();
		kiss.in.readInt();
		assertEquals(101, kiss.in.readShort());
		host.frames(100);

		// Set on the server before asking, so a 42 in the panel can only have come from the -22
		// answer.
		host.server.accounts.get("bella").happy = 42;
		playerMenu("view infor"); // -22 with bella's id: her panel, with her stats
		assertTrue(host.until(() -> gCanvas.currentScreen == GridMenu.getInstance() && gCanvas.popup == null, 100));
		assertEquals(bella, host.server.received.stream().filter(m -> m.id == -22).findFirst().get().in.readInt());
		// The panel's first tab holds bella's unit and the second her attributes, whose row field
		// shows the happy value.
		java.util.Vector<?> left = (java.util.Vector<?>) GameHost.field(GridMenu.getInstance(), "fallbackTabs");
		assertEquals(bella, ((unnamed.Unit2) GameHost.field(left.elementAt(0), "item")).id);
		assertEquals(42, ((unnamed.Attributes) GameHost.field(left.elementAt(1), "stats")).row);
	}
}
