/*
 * Checks that an action chosen from the action menu, Lie, sets alice's state to 4. It reaches
 * bella as message 57 with id 1000 and byte 4. A feeling is sent on message 57 as well, with a
 * byte of 100 or more.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Wire;

public class PosesTest extends GameTest {
	@Test
	public void anActionAndAFeelingAreShownAndSentToTheOthers() throws Exception {
		host.bot("bella", "secret");
		host.botEnters(11);
		host.login("alice", "secret");
		host.enterArea(3);
		// Drains what bella received while alice entered, so that each await finds the pose
		// message.
		host.bot.drain();
		host.key("DPAD_CENTER"); // select: the action menu
		host.ring(2); // aciton
		host.ring(1); // Lie
		assertTrue(host.until(() -> GameMidlet.gameState.state == 4, 50));
		Wire.Msg pose = host.bot.await(57, 5000);
		assertEquals(1000, pose.in.readInt());
		assertEquals(4, pose.in.readByte());

		host.key("DPAD_CENTER");
		host.ring(3); // feelings
		host.ring(2);
		Wire.Msg feeling = host.bot.await(57, 5000);
		feeling.in.readInt();
		assertTrue(feeling.in.readByte() >= 100);
	}
}
