package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;
import org.junit.Test;
import screen.ChatScreen;
import screen.FriendListScreen;
import unnamed.AnimatedEntity;
import unnamed.Unit2;

/** The rules under the friend list and the private chat (the client started, no one logged in). */
public class FriendRulesTest extends GameTest {
	/** A message opens a tab for its sender, which later messages and openChat reuse. */
	@Test
	public void eachSenderHasOneTab() {
		host.frames(60);
		ChatScreen chat = ChatScreen.getInstance();
		chat.receiveMessage(7, "bella", "hi");
		chat.receiveMessage(8, "carl", "yo");
		chat.receiveMessage(7, "bella", "again");
		chat.openChat(7, "bella");
		assertEquals(1, chat.selected);
		assertEquals(7, chat.getTab(1).tabIndex);
		assertEquals(List.of("bella: hi", "bella: again"), GameHost.field(chat.getTab(1), "lines"));
		assertEquals(8, chat.getTab(2).tabIndex);
		assertEquals(null, chat.getTab(3));
	}

	/**
	 * A list's rows follow its type: type 0 rows are icon, name and text; others carry worn items
	 * and an id. The friend list key gives "messaging" in the centre, any other key the row action.
	 */
	@Test
	public void listRowsFollowTheTypeAndTheKey() throws Exception {
		host.frames(60);
		FriendListScreen list = FriendListScreen.getInstance();
		list.returnScreen = list;
		list.parseList(list(0, w -> { w.writeShort(3); w.writeUTF("bella"); w.writeUTF("in the park"); }), "online");
		AnimatedEntity row = (AnimatedEntity) FriendListScreen.friends.get(0);
		assertEquals("in the park", row.title);
		assertEquals("", list.centerCommand.label);
		list.parseList(list(1, w -> { w.writeByte(0); w.writeInt(1002); w.writeShort(-1); w.writeUTF("bella"); w.writeUTF("online"); }), "friendlist");
		Unit2 friend = (Unit2) FriendListScreen.friends.get(0);
		assertEquals(1002, friend.id);
		assertEquals("messaging", list.centerCommand.label);
		assertTrue(FriendListScreen.loaded);
	}

	private interface Rows {
		void write(DataOutputStream w) throws Exception;
	}

	/** A list with one row and no menu. */
	private static byte[] list(int type, Rows row) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream w = new DataOutputStream(bytes);
		w.writeUTF("Title");
		w.writeInt(1000);
		w.writeByte(type);
		w.writeByte(1);
		w.writeShort(1);
		row.write(w);
		w.writeByte(0);
		return bytes.toByteArray();
	}
}
