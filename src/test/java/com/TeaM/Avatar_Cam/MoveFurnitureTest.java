/*
 * Places one piece at cell (2, 3) facing 0 in alice's house, moves it to (7, 4) in decorate mode,
 * rotates it, and leaves. The test reads p to see the server's piece. Coming back, the house's
 * first furniture sprite stands at (7, 4) facing 2.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import standin.Houses;
import unnamed.HouseScreen;
import unnamed.Npc;

public class MoveFurnitureTest extends HouseTest {
	@Test
	public void aMovedAndTurnedPieceStandsThereAfterComingBack() throws Exception {
		Houses.Piece p = new Houses.Piece(3, 2, 3, 0);
		host.server.houses.house(1000).furniture.add(p);
		home();
		softKey(0);
		choose("Decorate house");
		choose("Move, sell");
		// select taps twice when needed: the first tap moves the cursor, and the second opens the
		// piece's menu.
		select(2, 3);
		choose("Move");
		cell(7, 4);
		softKey(1); // OK
		// The server updates the same Piece object the test added, so polling p shows the saved
		// move.
		assertTrue(host.until(() -> p.x == 7 && p.y == 4, 100));
		select(7, 4);
		choose("Rotate");
		assertTrue(host.until(() -> p.dir == 2, 100));
		softKey(2); // finish

		softKey(0);
		choose("Exit");
		assertTrue(host.until(() -> screen.MapScreen.currentLevel == 21 && gCanvas.popup == null, 300));
		host.frames(10);
		plot(host.server.houses.house(1000).row);
		choose("Go home");
		inside();
		Npc piece = (Npc) ((Vector<?>) GameHost.field(HouseScreen.instance, "furniture")).elementAt(0);
		// Positions are pixels on 24-pixel cells, so any x from 168 to 191 is cell 7.
		assertEquals(7, piece.x / 24);
		assertEquals(4, piece.y / 24);
		assertEquals(2, piece.dir);
	}
}
