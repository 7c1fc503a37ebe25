/*
 * Logs in, opens the first game entrance and checks that the client lands on that game's room
 * list. It must have sent message 61 with first byte 3, and message 6 exactly once. The rooms it
 * got back are laid out as rows.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import standin.Wire;
import unnamed.ByteTriple;
import unnamed.RoomListScreen;

public class GameRoomsTest extends GameTest {
	@Test
	public void anEntranceTileLeadsToTheRoomsOfItsGame() throws Exception {
		host.login("alice", "secret");
		host.toRooms(12); // the first entrance: Tien Len
		assertTrue(gCanvas.currentScreen instanceof RoomListScreen);
		assertEquals("Tien len", RoomListScreen.roomName);
		Wire.Msg game = host.server.received.stream().filter(m -> m.id == 61).findFirst().get();
		assertEquals(3, game.data[0]);
		assertEquals(1, host.server.countReceived(6));
		// the stand-in's six rooms under the three level headers
		Vector<?> rows = (Vector<?>) GameHost.field(RoomListScreen.getInstance(), "rooms");
		// Header rows carry kind -1. Row 3 being a header means the first level holds rows 1 and
		// 2.
		assertEquals(9, rows.size());
		assertEquals(-1, ((ByteTriple) rows.elementAt(0)).kind);
		assertEquals(1, ((ByteTriple) rows.elementAt(1)).kind);
		assertEquals(-1, ((ByteTriple) rows.elementAt(3)).kind);
	}
}
