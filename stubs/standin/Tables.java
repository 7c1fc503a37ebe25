/*
 * Stand-in for the game's server (not part of the client): the card and board game rooms
 * (service 3). It keeps the rooms of each game by level, their tables with seats, owner, bet,
 * password and ready marks, and the game running at each table. Each game's play is a class of
 * its own behind Tables.Play, chosen by the game number that the 61 reply names.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

public final class Tables implements GameServer.Part {
	/** One game's play at a table, from Begin (20) to its end. */
	public interface Play {
		/** Begin: the owner started it and the others are ready. */
		void begin(Table t) throws IOException;

		/** A message from a player at the table while the game runs; true when taken. */
		boolean handle(Table t, Session s, Wire.Msg m) throws IOException;

		/** A player leaves the table while the game runs (before the seat is emptied). */
		default void left(Table t, Session s) throws IOException {
		}
	}

	/** The plays by game number (1 Caro, 3 Tien Len, 5 Chinese chess, 7 Phom). */
	public static final Map<Integer, Supplier<Play>> PLAYS = new HashMap<>();
	static {
		PLAYS.put(3, TienLen::new);
		PLAYS.put(1, Caro::new);
		PLAYS.put(5, Chess::new);
		PLAYS.put(7, Phom::new);
	}

	/** The game a 61 request asks for (the entrance tile's value): tile 33 sends 0, Phom. */
	static int gameOf(int asked) {
		return asked == 0 ? 7 : asked;
	}

	/** Seats at a table: Caro and chess are for two. */
	static int seatsOf(int game) {
		return game == 1 || game == 5 ? 2 : 4;
	}

	/** Rooms are numbered 1..ROOMS (levels 0, 0, 1, 1, 2, 2) and their tables 1..TABLES. */
	public static final int ROOMS = 6, TABLES = 8;
	/** The turn time a game gives, in seconds. */
	public static final int TURN_SECONDS = 30;

	/** A table: seats by slot, the owner's account id, bet, password, ready marks and the play. */
	public final class Table {
		public final int game, room, number;
		public final Session[] seats;
		public final boolean[] ready;
		public int owner = -1;
		public int bet;
		public int limit;
		public String password = "";
		public Play play;

		Table(int game, int room, int number) {
			this.game = game;
			this.room = room;
			this.number = number;
			seats = new Session[seatsOf(game)];
			ready = new boolean[seats.length];
			limit = seats.length;
			bet = 100 * (1 + level(room) * 4);
		}

		public int seatOf(Session s) {
			for (int i = 0; i < seats.length; i++)
				if (seats[i] == s)
					return i;
			return -1;
		}

		public int count() {
			int n = 0;
			for (Session s : seats)
				if (s != null)
					n++;
			return n;
		}

		/** The seated players in slot order. */
		public List<Session> players() {
			List<Session> list = new ArrayList<>();
			for (Session s : seats)
				if (s != null)
					list.add(s);
			return list;
		}

		public void toAll(Wire.Out m) throws IOException {
			for (Session s : players())
				s.send(m);
		}

		public void toOthers(Session me, Wire.Out m) throws IOException {
			for (Session s : players())
				if (s != me)
					s.send(m);
		}

		/** A message that starts with this table's room and number. */
		public Wire.Out out(int id) throws IOException {
			return new Wire.Out(id).b(room).b(number);
		}

		/** Ends the game: each loser pays the bet to the winner (52 for each) and the ready marks clear. */
		public void end(Session winner, List<Session> losers) throws IOException {
			play = null;
			int won = 0;
			for (Session l : losers) {
				int pay = Math.min(bet, Math.max(0, l.account.coins));
				l.account.coins -= pay;
				won += pay;
				stats(l.account.id)[1]++;
				toAll(out(52).i(l.account.id).i(-pay).u("Lose -" + pay));
			}
			winner.account.coins += won;
			stats(winner.account.id)[0]++;
			java.util.Arrays.fill(ready, false);
			toAll(out(52).i(winner.account.id).i(won).u("Win +" + won));
		}

		public Random random() {
			return random;
		}
	}

	private final GameServer server;
	/** The stand-in's own random numbers for the deals. */
	public Random random = new Random();
	private final Map<Integer, Table[][]> tables = new HashMap<>();
	/** The game each session chose (61) and the room it looks at. */
	private final Map<Session, Integer> games = new HashMap<>(), rooms = new HashMap<>();
	/** Per account id: wins, losses, draws, give-ups. */
	private final Map<Integer, int[]> stats = new HashMap<>();

	Tables(GameServer server) {
		this.server = server;
	}

	public synchronized Table table(int game, int room, int number) {
		Table[][] all = tables.computeIfAbsent(game, g -> {
			Table[][] t = new Table[ROOMS][TABLES];
			for (int r = 0; r < ROOMS; r++)
				for (int n = 0; n < TABLES; n++)
					t[r][n] = new Table(g, r + 1, n + 1);
			return t;
		});
		return room >= 1 && room <= ROOMS && number >= 1 && number <= TABLES ? all[room - 1][number - 1] : null;
	}

	/** The table where a session sits, or null. */
	public synchronized Table tableOf(Session s) {
		for (Table[][] all : tables.values())
			for (Table[] room : all)
				for (Table t : room)
					if (t.seatOf(s) >= 0)
						return t;
		return null;
	}

	static int level(int room) {
		return (room - 1) / 2;
	}

	int[] stats(int accountId) {
		return stats.computeIfAbsent(accountId, k -> new int[4]);
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		if (s.service != 3)
			return false;
		synchronized (this) {
			return take(s, m);
		}
	}

	private boolean take(Session s, Wire.Msg m) throws IOException {
		int game = games.getOrDefault(s, 3);
		Table at = tableOf(s);
		if (at != null && at.play != null && at.play.handle(at, s, m))
			return true;
		switch (m.id) {
		case 61: // the game of the entrance
			game = gameOf(m.in.readByte());
			games.put(s, game);
			s.send(new Wire.Out(61).b(game));
			return true;
		case 6: // the rooms: number, how full (0..2), level
			Wire.Out list = new Wire.Out(6);
			for (int r = 1; r <= ROOMS; r++) {
				int seated = 0, seats = 0;
				for (int n = 1; n <= TABLES; n++) {
					seated += table(game, r, n).count();
					seats += table(game, r, n).seats.length;
				}
				list.b(r).b(Math.min(2, seated * 3 / seats)).b(0).b(level(r));
			}
			s.send(list);
			return true;
		case 7: // the tables of a room
			int room = m.in.readByte();
			rooms.put(s, room);
			if (at != null)
				leave(at, s);
			Wire.Out tl = new Wire.Out(7).b(room);
			for (int n = 1; n <= TABLES && table(game, room, n) != null; n++) {
				Table t = table(game, room, n);
				tl.b(n).b(t.count() | level(room) << 4).b((t.password.isEmpty() ? 0 : 1) | (t.play != null ? 2 : 0)).i(t.bet);
			}
			s.send(tl);
			return true;
		case 8: // sit at a table, with its password
			sit(s, table(game, m.in.readByte(), m.in.readByte()), m.in.readUTF());
			return true;
		case 28: // create new game: the first empty table of the room looked at
			Table free = null;
			for (int n = TABLES; n >= 1; n--)
				if (table(game, rooms.getOrDefault(s, 1), n).count() == 0)
					free = table(game, rooms.getOrDefault(s, 1), n);
			if (free == null)
				s.send(new Wire.Out(-9).u("No free table in this room."));
			else
				sit(s, free, "");
			return true;
		case 34: // view information
			int id = m.in.readInt();
			GameServer.Account a = server.account(id);
			if (a == null) {
				s.send(new Wire.Out(34).i(-1));
				return true;
			}
			int[] st = stats(id);
			s.send(new Wire.Out(34).i(id).u(a.name).i(a.coins).s(0).i(experience(a)).i(st[0]).i(st[1]).i(st[2]).i(st[3]));
			return true;
		default:
			break;
		}
		if (at == null || m.remaining() < 2)
			return false;
		int room = m.in.readByte(), number = m.in.readByte();
		if (room != at.room || number != at.number)
			return false;
		boolean owner = at.owner == s.account.id;
		switch (m.id) {
		case 9: // chat at the table
			at.toOthers(s, at.out(9).i(s.account.id).u(m.in.readUTF()));
			return true;
		case 16: // ready or not
			boolean r = m.in.readBoolean();
			if (at.play == null)
				at.ready[at.seatOf(s)] = r;
			at.toAll(new Wire.Out(16).i(s.account.id).z(at.ready[at.seatOf(s)]));
			return true;
		case 15: // leave the table
			leave(at, s);
			return true;
		case 11: // kick (owner)
			Session kicked = server.sessionOf(m.in.readInt());
			if (owner && at.play == null && kicked != null && at.seatOf(kicked) >= 0) {
				at.toAll(at.out(11).i(kicked.account.id));
				at.seats[at.seatOf(kicked)] = null;
			}
			return true;
		case 18: // password (owner)
			String pw = m.in.readUTF();
			if (owner)
				at.password = pw;
			return true;
		case 19: // bet (owner): it must be within every seated player's coins
			int bet = m.in.readInt();
			if (owner && at.play == null && bet >= 0) {
				for (Session p : at.players())
					bet = Math.min(bet, p.account.coins);
				at.bet = bet;
				java.util.Arrays.fill(at.ready, false);
				at.toAll(at.out(19).i(bet));
			}
			return true;
		case 56: // how many may sit (owner, 2..4)
			int limit = m.in.readByte();
			if (owner && limit >= 2 && limit <= at.seats.length && limit >= at.count())
				at.limit = limit;
			return true;
		case 20: // Begin (owner): the others must be ready
			begin(at, s);
			return true;
		default:
			return false;
		}
	}

	private void sit(Session s, Table t, String password) throws IOException {
		if (t == null) {
			s.send(new Wire.Out(-9).u("There is no such board."));
			return;
		}
		if (!t.password.isEmpty() && !t.password.equals(password)) {
			s.send(new Wire.Out(-9).u("Wrong password."));
			return;
		}
		if (t.count() >= t.limit || t.play != null) {
			s.send(new Wire.Out(-9).u(t.play != null ? "This board is playing." : "This board is full."));
			return;
		}
		if (s.account.coins < t.bet) {
			s.send(new Wire.Out(-9).u("You need " + t.bet + " coins for this board."));
			return;
		}
		Table old = tableOf(s);
		if (old != null)
			leave(old, s);
		int seat = 0;
		while (t.seats[seat] != null)
			seat++;
		t.seats[seat] = s;
		t.ready[seat] = false;
		if (t.count() == 1) {
			t.owner = s.account.id;
			t.password = password;
		}
		Wire.Out reply = t.out(8).i(t.owner).i(t.bet);
		for (int i = 0; i < t.seats.length; i++) {
			Session p = t.seats[i];
			reply.i(p == null ? -1 : p.account.id);
			if (p != null)
				player(reply, p).z(t.ready[i]).s(-1);
		}
		s.send(reply);
		t.toOthers(s, player(new Wire.Out(12).b(seat).i(s.account.id), s).s(-1));
	}

	/** A seated player as 8 and 12 give it: name, coins, worn items, experience. */
	private static Wire.Out player(Wire.Out m, Session p) throws IOException {
		List<Integer> worn = new ArrayList<>(p.account.worn);
		m.u(p.account.name).i(p.account.coins).b(worn.size());
		for (int code : worn)
			m.s(code);
		return m.i(experience(p.account));
	}

	/** The experience that the client splits back into the level and its percent. */
	static int experience(GameServer.Account a) {
		return 100 * a.level * (a.level - 1) / 2 + a.levelPercent * a.level;
	}

	private void begin(Table t, Session s) throws IOException {
		if (t.owner != s.account.id || t.play != null)
			return;
		boolean all = t.count() > 1;
		for (int i = 0; i < t.seats.length; i++)
			if (t.seats[i] != null && t.seats[i] != s && !t.ready[i])
				all = false;
		Supplier<Play> play = PLAYS.get(t.game);
		if (!all || play == null) {
			s.send(new Wire.Out(-9).u(play == null ? "This game is not available." : "opponent not ready"));
			return;
		}
		t.play = play.get();
		t.play.begin(t);
	}

	/** A player leaves the table (15, 7, or the switch away): the others get 14 with the owner. */
	private void leave(Table t, Session s) throws IOException {
		int seat = t.seatOf(s);
		if (seat < 0)
			return;
		if (t.play != null)
			t.play.left(t, s);
		t.seats[seat] = null;
		t.ready[seat] = false;
		if (t.owner == s.account.id) {
			t.owner = -1;
			for (Session p : t.players())
				if (t.owner == -1)
					t.owner = p.account.id;
		}
		if (t.count() == 0) {
			t.password = "";
			t.limit = t.seats.length;
		}
		t.toAll(new Wire.Out(14).i(s.account.id).i(t.owner));
	}

	@Override
	public void left(Session s) throws IOException {
		synchronized (this) {
			Table t = tableOf(s);
			if (t != null)
				leave(t, s);
			games.remove(s);
			rooms.remove(s);
		}
	}
}
