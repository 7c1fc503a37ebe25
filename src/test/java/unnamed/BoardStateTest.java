/*
 * Checks BoardState's Chinese chess rules: move counts from the start position, knight and
 * elephant blocking, river and palace limits, rook and cannon lines, refusal of self-check, and
 * checkmate. Positions come from setup strings listing rank 9 down to rank 0, and moves are
 * written as two square names.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Chinese chess rules. Squares are named as files a-i and ranks 0-9 from red's side. */
public class BoardStateTest {

	private static BoardState position(String fen) {
		BoardState b = new BoardState();
		b.setup(fen);
		return b;
	}

	private static int move(String m) {
		return BoardState.moveOf(square(m, 0), square(m, 2));
	}

	/**
	 * File a goes to column 3 and rank 0 to row 12, so "a0" is squareAt(3, 12) and "i9" is
	 * squareAt(11, 3).
	 */
	private static int square(String m, int i) {
		return BoardState.squareAt(3 + m.charAt(i) - 'a', 12 - (m.charAt(i + 1) - '0'));
	}

	private static boolean legal(BoardState b, String m) {
		return b.isLegalMove(move(m));
	}

	// Moves that pass isLegalMove and makeMove, counted to the given depth.
	private static int perft(BoardState b, int depth) {
		if (depth == 0) return 1;
		// makeMove changes both squares and side, so both are saved here and put back after each
		// counted branch; every from and to pair over the 256 squares is tried.
		byte[] saved = b.squares.clone();
		int side = b.side;
		int count = 0;
		for (int from = 0; from < 256; from++)
			for (int to = 0; to < 256; to++)
				if (b.isLegalMove(BoardState.moveOf(from, to)) && b.makeMove(BoardState.moveOf(from, to))) {
					count += perft(b, depth - 1);
					System.arraycopy(saved, 0, b.squares, 0, 256);
					b.side = side;
				}
		return count;
	}

	@Test
	public void startPositionHasKnownMoveCounts() {
		BoardState b = position(BoardState.START_POSITIONS[0]);
		// The counts of move sequences one, two and three plies deep: 44, 1920 and 79666.
		assertEquals(44, perft(b, 1));
		assertEquals(1920, perft(b, 2));
		assertEquals(79666, perft(b, 3));
	}

	@Test
	public void knightLegAndElephantEyeBlock() {
		BoardState b = position(BoardState.START_POSITIONS[0]);
		assertTrue(legal(b, "b0c2"));
		assertFalse("leg c0 is taken", legal(b, "b0d1"));
		assertTrue(legal(b, "c0e2"));
		// Rank 0 holds the knight on b0, the elephant on d0 and the king on e0; rank 1 holds pawns
		// on b1 and c1.
		b = position("4k4/9/9/9/9/9/9/9/1PP6/1N1BK4");
		assertFalse("leg b1 is taken", legal(b, "b0c2"));
		assertFalse("eye c1 is taken", legal(b, "d0b2"));
		assertTrue(legal(b, "d0f2"));
	}

	@Test
	public void riverStopsElephantAndFreesPawnSideways() {
		// The elephant on c4 and the pawn on e4 stand before the river, and the pawn on g5 stands
		// past it.
		BoardState b = position("4k4/9/9/9/6P2/2B1P4/9/9/9/4K4");
		assertTrue(legal(b, "c4a2"));
		assertFalse("elephant may not cross", legal(b, "c4e6"));
		assertTrue(legal(b, "e4e5"));
		assertFalse("no sideways step before the river", legal(b, "e4f4"));
		assertTrue(legal(b, "g5f5"));
		assertTrue(legal(b, "g5g6"));
		assertFalse("no step back", legal(b, "g5g4"));
	}

	@Test
	public void kingAndAdvisorStayInPalace() {
		BoardState b = position("4k4/9/9/9/9/9/9/5A3/3K5/9");
		assertTrue(legal(b, "d1d2"));
		assertFalse("out of the palace", legal(b, "d1c1"));
		assertFalse("king steps straight only", legal(b, "d1e2"));
		assertTrue(legal(b, "f2e1"));
		assertFalse("out of the palace", legal(b, "f2g3"));
		assertFalse("advisor steps diagonally only", legal(b, "f2f1"));
	}

	@Test
	public void rookStopsAtFirstPieceAndCannonTakesOverExactlyOne() {
		BoardState b = position(BoardState.START_POSITIONS[0]);
		assertTrue(legal(b, "a0a2"));
		assertFalse("own pawn in the way", legal(b, "a0a4"));
		assertTrue(legal(b, "h2e2"));
		assertTrue("takes the knight over the cannon", legal(b, "h2h9"));
		assertFalse("no take without a screen", legal(b, "h2h7"));
		assertFalse("no quiet move over a screen", legal(b, "h2h8"));
		// A black rook on a3 and pawn on a2 sit above the red pawn a1 and cannon a0, giving one
		// screen for a2 and two for a3.
		b = position("4k4/9/9/9/9/9/r8/p8/P8/C3K4");
		assertTrue(legal(b, "a0a2"));
		assertFalse("no take over two pieces", legal(b, "a0a3"));
	}

	@Test
	public void movesExposingOwnKingAreRefused() {
		// kings on the d file with a red rook between; the c0 knight shields the king from a0
		BoardState b = position("3k5/9/9/9/3R5/9/9/9/9/r1NK5");
		byte[] before = b.squares.clone();
		// isLegalMove passes d5a5 on piece movement alone, while makeMove refuses it and the
		// pinned knight, leaving squares and side as they were.
		assertTrue(legal(b, "d5a5"));
		assertFalse("kings would face each other", b.makeMove(move("d5a5")));
		assertFalse("pinned knight", b.makeMove(move("c0b2")));
		assertArrayEquals(before, b.squares);
		assertEquals(0, b.side);
		// d5d6 keeps the rook on the d file between the kings, so it is made and the turn passes
		// to side 1.
		assertTrue(b.makeMove(move("d5d6")));
		assertEquals(1, b.side);
	}

	@Test
	public void checkmateOnlyWhenNoMoveSavesTheKing() {
		// the a9 rook holds the ninth rank, the i8 rook e8
		BoardState b = position("4k4/R7R/9/9/9/9/9/9/9/3K5");
		assertTrue(b.makeMove(move("a8a9")));
		assertTrue(b.isCheckmate());
		b = position("4k4/R8/9/9/9/9/9/9/9/3K5");
		assertTrue(b.makeMove(move("a8a9")));
		assertFalse("the king escapes to e8", b.isCheckmate());
		assertFalse(b.isLost());
		// f9 and e8 are held by the rooks, d9 faces the red king
		b = position("4k4/8R/9/9/9/5R3/9/9/9/3K5");
		assertTrue(b.makeMove(move("f4f5")));
		// isLost holds here although the king is not in check, so it also covers a side left with
		// no move.
		assertFalse("stalemate is no checkmate", b.isCheckmate());
		assertTrue("but it loses", b.isLost());
	}
}
