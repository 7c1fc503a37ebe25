/*
 * Stand-in for the game's server (not part of the client): Chinese chess at a table. It picks who
 * moves first (red) with its own random numbers, checks each move (21, or 22 for a move the client
 * thinks ends the game) against the turn and the rules of the client's own BoardState, passes it
 * on (21), and ends the game by those rules: a win (22) or a draw by repetition or by 100 quiet
 * moves (25), then the results (37) and the bet (52).
 */
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import unnamed.BoardState;

public final class Chess implements Tables.Play {
	public final BoardState board = new BoardState();
	/** The player to move, red first. */
	public int turn;

	@Override
	public void begin(Tables.Table t) throws IOException {
		board.setup(BoardState.START_POSITIONS[0]);
		List<Session> players = t.players();
		turn = players.get(t.random().nextInt(players.size())).account.id;
		t.toAll(t.out(20).b(Tables.TURN_SECONDS).i(turn));
	}

	/** A move (21) or a game-ending move (22): room, table, from, to. */
	@Override
	public boolean handle(Tables.Table t, Session s, Wire.Msg m) throws IOException {
		if (m.id != 21 && m.id != 22)
			return false;
		m.in.readByte();
		m.in.readByte();
		int from = m.in.readByte() & 255, to = m.in.readByte() & 255, me = s.account.id;
		int move = BoardState.moveOf(from, to);
		if (me != turn || !board.isLegalMove(move))
			return true;
		byte taken = board.squares[to];
		if (!board.makeMove(move))
			return true;
		if (taken != 0)
			board.onCapture();
		Session other = other(t, s);
		int repeated = board.search(3);
		if (board.isLost())
			won(t, s, other, from, to);
		else if (repeated > 0 && board.evaluate(repeated) != 0)
			// checking without end loses; the score is for the side to move, the mover's opponent
			won(t, board.evaluate(repeated) < 0 ? s : other, board.evaluate(repeated) < 0 ? other : s, from, to);
		else if (repeated > 0 || board.moveCount == 100) {
			t.toAll(t.out(21).i(me).b(from).b(to).i(-1));
			t.toAll(t.out(25));
			t.toAll(results(t, null, null, 0));
			t.play = null;
			Arrays.fill(t.ready, false);
		} else {
			turn = other.account.id;
			t.toAll(t.out(21).i(me).b(from).b(to).i(turn));
		}
		return true;
	}

	static Session other(Tables.Table t, Session s) {
		for (Session p : t.players())
			if (p != s)
				return p;
		return s;
	}

	private static void won(Tables.Table t, Session winner, Session loser, int from, int to) throws IOException {
		t.toAll(t.out(22).i(winner.account.id).b(from).b(to));
		t.toAll(results(t, winner, loser, Math.min(t.bet, Math.max(0, loser.account.coins))));
		t.end(winner, List.of(loser));
	}

	/** The results (37), no header: per player the result (1, 0, -1), level points and coins. */
	static Wire.Out results(Tables.Table t, Session winner, Session loser, int pay) throws IOException {
		Wire.Out r = new Wire.Out(37);
		for (Session p : t.players())
			r.b(p == winner ? 1 : p == loser ? -1 : 0).i(p.account.id).i(p == winner ? 10 : 0)
					.i(p == winner ? pay : p == loser ? -pay : 0);
		return r;
	}

	/** A player who leaves during the game loses it. */
	@Override
	public void left(Tables.Table t, Session s) throws IOException {
		t.end(other(t, s), List.of(s));
	}
}
