/*
 * Stand-in for the game's server (not part of the client): Caro (five in a row on a 20 x 20 grid)
 * at a table. It picks who starts with its own random numbers, takes a stone (21, or 22 for one
 * the client thinks wins) only from the player to move on an empty cell, passes it on (21), and
 * ends the game by the client's rule (exactly five, not blocked at both ends): the win (22) or a
 * full board (25), then the results (37) and the bet (52).
 */
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class Caro implements Tables.Play {
	static final int SIZE = 20;
	/** The player id of the stone on each cell, 0 for none. */
	public final int[][] board = new int[SIZE][SIZE];
	public int turn, stones;

	@Override
	public void begin(Tables.Table t) throws IOException {
		List<Session> players = t.players();
		turn = players.get(t.random().nextInt(players.size())).account.id;
		t.toAll(t.out(20).b(Tables.TURN_SECONDS).i(turn));
	}

	/** A stone (21) or a winning stone (22): room, table, x, y (22 adds the line the client drew). */
	@Override
	public boolean handle(Tables.Table t, Session s, Wire.Msg m) throws IOException {
		if (m.id != 21 && m.id != 22)
			return false;
		m.in.readByte();
		m.in.readByte();
		int x = m.in.readByte(), y = m.in.readByte(), me = s.account.id;
		if (me != turn || x < 0 || y < 0 || x >= SIZE || y >= SIZE || board[x][y] != 0)
			return true;
		board[x][y] = me;
		stones++;
		Session other = Chess.other(t, s);
		if (five(x, y, 1, 0) || five(x, y, 0, 1) || five(x, y, 1, 1) || five(x, y, 1, -1)) {
			t.toAll(t.out(22).i(me).b(x).b(y));
			t.toAll(Chess.results(t, s, other, Math.min(t.bet, Math.max(0, other.account.coins))));
			t.end(s, List.of(other));
			return true;
		}
		turn = other.account.id;
		t.toAll(t.out(21).i(me).b(x).b(y).i(stones == SIZE * SIZE ? -1 : turn));
		if (stones == SIZE * SIZE) {
			t.toAll(t.out(25));
			t.toAll(Chess.results(t, null, null, 0));
			t.play = null;
			Arrays.fill(t.ready, false);
		}
		return true;
	}

	private int at(int x, int y) {
		return x < 0 || y < 0 || x >= SIZE || y >= SIZE ? 0 : board[x][y];
	}

	/** Exactly five of the stone's colour along the direction, open at one end at least. */
	private boolean five(int x, int y, int dx, int dy) {
		int c = board[x][y], a = 1, b = 1;
		while (at(x - a * dx, y - a * dy) == c)
			a++;
		while (at(x + b * dx, y + b * dy) == c)
			b++;
		return a + b - 1 == 5 && (at(x - a * dx, y - a * dy) == 0 || at(x + b * dx, y + b * dy) == 0);
	}

	@Override
	public void left(Tables.Table t, Session s) throws IOException {
		t.end(Chess.other(t, s), List.of(s));
	}
}
