/*
 * At a table with bella, the table menu's Message opens the chat screen over the board, and Close
 * returns to the board. "Add friend" on bella sends a -18 and then a -21 to the server, in that
 * order.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import screen.ChatScreen;
import screen.FriendScreen;
import unnamed.GameTable;

public class TableMenuTest extends GameTest {
	@Test
	public void addFriendAsksForTheFriendListAndMessageOpensTheChat() throws Exception {
		host.bot("bella", "secret");
		host.login("alice", "secret");
		host.toTable(12);
		host.botSits(3, 1, 1, "");
		host.frames(20);
		host.key("MENU");
		host.frames(10);
		host.choose("Message");
		assertSame(ChatScreen.getInstance(), gCanvas.currentScreen);
		assertSame(GameTable.currentBoard, GameHost.field(ChatScreen.getInstance(), "childScreen"));
		host.key("MENU"); // Close
		host.frames(10);
		assertSame(GameTable.currentBoard, gCanvas.currentScreen);

		// Records how many messages the server already has, so that only those sent by Add friend
		// are compared.
		int before = host.server.received.size();
		host.key("MENU");
		host.frames(10);
		host.choose("Add friend");
		host.choose("bella");
		assertEquals("bella", FriendScreen.selectedPlayer.name);
		// the friend list first (-18), then the request (-21)
		host.until(() -> host.server.received.size() >= before + 2, 100);
		assertEquals(java.util.List.of(-18, -21), host.server.received.subList(before, host.server.received.size())
				.stream().map(m -> m.id).collect(java.util.stream.Collectors.toList()));
	}
}
