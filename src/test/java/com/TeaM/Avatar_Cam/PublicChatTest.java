/*
 * Checks public chat in area 3. A letter key opens the chat box, and typed text reaches bella as
 * message 55 with id 1000 and comes back as alice's bubble. A line starting with dmw is sent as
 * -72 to the selected player, bella, who receives it as message 55.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Wire;

public class PublicChatTest extends GameTest {
	@Test
	public void typedTextIsSaidAloudAndADmwLineGoesToTheSelectedPlayerAlone() throws Exception {
		host.bot("bella", "secret");
		host.botEnters(11);
		host.login("alice", "secret");
		host.enterArea(3);
		// Moves bella to 60, 157 beside alice, so she becomes the target and the selected player.
		host.bot.send(GameHost.message(54, "s:60", "s:157", "b:0")); // beside alice: the target
		host.frames(30);
		Thread.sleep(2100); // the chat box's resend guard, after the send it makes on entering
		host.key("H"); // a letter opens the chat box
		host.type("hello park");
		Wire.Msg said = host.bot.await(55, 5000);
		assertNotNull(said);
		assertEquals(1000, said.in.readInt());
		assertEquals("hello park", said.in.readUTF());
		assertTrue(host.until(() -> GameMidlet.gameState.bubble != null, 50)); // the echo

		assertTrue(host.until(() -> screen.FriendScreen.selectedPlayer != null, 50));
		Thread.sleep(2100);
		// Waited again past the resend guard; D opens the box for the dmw line.
		host.key("D");
		host.type("dmw just for you");
		assertTrue(host.until(() -> host.server.countReceived(-72) == 1, 100));
		Wire.Msg whisper = host.bot.await(55, 5000);
		assertEquals(1000, whisper.in.readInt());
		assertTrue(whisper.in.readUTF().contains("just for you"));
	}
}
