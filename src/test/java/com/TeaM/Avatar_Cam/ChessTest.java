package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import standin.Chess;
import standin.Tables;
import unnamed.BoardState;
import unnamed.ChessBoard;
import unnamed.ChessScreen;
import unnamed.GameTable;
import unnamed.ScrollDialog;

public class ChessTest extends GameTest {
	// Red mates in three, or black in three, with the other side's help.
	static final int[] RED_MATES = {164, 116, 51, 67, 116, 117, 56, 71, 117, 53};
	static final int[] BLACK_MATES = {147, 131, 84, 85, 164, 165, 85, 149, 200, 183, 149, 197};
	// The rooks go up and back: the third time round is a draw.
	static final int[] ROOKS = {195, 179, 59, 75, 179, 195, 75, 59};

	private Chess game;
	private int aliceMoves;

	private Object board() {
		return GameHost.field(ChessScreen.layoutPlayers(), "board");
	}

	private int field(String name) {
		return (Integer) GameHost.field(board(), name);
	}

	/** The cursor cell of a square on alice's screen. */
	private int[] cell(int square) {
		int s = ChessBoard.flipped ? BoardState.flip(square) : square;
		return new int[] {BoardState.colOf(s) - 3, BoardState.rowOf(s) - 3};
	}

	/** A tap on the centre of a square. */
	private void tapSquare(int square) {
		int[] c = cell(square);
		int size = field("cellSize");
		host.tap(field("dX") + c[0] * size + size / 2, field("dY") + c[1] * size + size / 2);
	}

	/** Alice's move: the first by keypad, keys and Fire, the others by taps on the piece and its target. */
	private void alice(int from, int to) {
		for (int square : new int[] {from, to}) {
			int[] c = cell(square);
			if (aliceMoves == 0) {
				// across on the on-screen keypad (opened and closed by its button), down by keys, Fire on the keypad
				VirtualControls pad = ChessScreen.layoutPlayers().touchState;
				host.tap(25, 25);
				assertTrue(pad.padOpen);
				for (int dx = c[0] - field("cursorX"); dx != 0; dx -= Integer.signum(dx)) {
					android.graphics.Point p = dx > 0 ? pad.rightPoint : pad.leftPoint;
					host.tap(p.x + 5, p.y + 5);
				}
				for (int dy = c[1] - field("cursorY"); dy != 0; dy -= Integer.signum(dy))
					host.key(dy > 0 ? "DPAD_DOWN" : "DPAD_UP");
				host.tap(pad.firePoint.x + 5, pad.firePoint.y + 5); // key 5, as the centre key
				if (square == from)
					assertEquals(from, field("selectedSquare"));
				host.tap(25, 25);
				assertTrue(!pad.padOpen);
			} else
				tapSquare(square);
		}
		if (aliceMoves++ == 0) {
			assertEquals("Fire", ChessScreen.layoutPlayers().leftCommand.label);
			host.tap(20, gCanvas.height + gCanvas.bottomBarHeight / 2);
		}
		host.frames(20);
	}

	private void play(int[] moves, int rounds) throws Exception {
		for (int n = 0; n < rounds; n++)
			for (int i = 0; i < moves.length; i += 2) {
				int received = host.server.countReceived(21) + host.server.countReceived(22);
				if (game.turn == 1000) {
					alice(moves[i], moves[i + 1]);
				} else {
					int from = moves[i], to = moves[i + 1];
					host.bot.send(GameHost.message(21, "b:1", "b:1", "b:" + (byte) from, "b:" + (byte) to));
					// the bot's piece shows on its target
					BoardState shown = (BoardState) GameHost.field(board(), "position");
					assertTrue(host.until(() -> shown.squares[from] == 0 && shown.squares[to] == game.board.squares[to], 60));
					host.frames(20);
				}
				assertTrue(host.until(() -> host.server.countReceived(21) + host.server.countReceived(22) == received + 1, 50));
			}
	}

	@Test
	public void movesGoOutTheBotsShowAndGamesEndInAWinAndADraw() throws Exception {
		host.beginWithBot(13, 5);
		assertTrue(host.until(() -> board() != null, 100));
		host.frames(10);
		assertSame(ChessScreen.layoutPlayers(), gCanvas.currentScreen);
		assertTrue(GameTable.inGame);
		assertEquals(Tables.TURN_SECONDS, GameTable.turnCountdown);
		game = (Chess) host.server.tables.table(5, 1, 1).play;
		boolean red = game.turn == 1000;
		play(red ? RED_MATES : BLACK_MATES, 1);
		assertEquals(1, host.server.countReceived(22));
		assertEquals("alice Won", GameHost.message());
		assertSame(ScrollDialog.instance, gCanvas.overlay);
		assertTrue(((String) GameHost.field(ScrollDialog.instance, "body")).contains("alice: win\n"));
		assertEquals(5000 + 100, host.server.accounts.get("alice").coins);
		// a tap on an empty square after the win selects nothing and fires nothing
		BoardState shown = (BoardState) GameHost.field(board(), "position");
		int empty = 0;
		while (!BoardState.isOnBoard(empty) || shown.squares[empty] != 0)
			empty++;
		int square = empty;
		String err = GameHost.stderr(() -> tapSquare(square));
		assertTrue(err, !err.contains("Exception"));

		host.tap(gCanvas.centerX, gCanvas.height - 36 + 4); // OK
		host.frames(10);
		host.key("BACK"); // closes the results
		host.frames(10);
		host.bot.send(GameHost.message(16, "b:1", "b:1", "z:true"));
		host.frames(20);
		host.key("DPAD_CENTER"); // Begin
		host.until(() -> GameTable.inGame, 100);
		host.frames(20);
		game = (Chess) host.server.tables.table(5, 1, 1).play;
		play(ROOKS, 3);
		assertEquals("Draw.", GameHost.message());
	}
}
