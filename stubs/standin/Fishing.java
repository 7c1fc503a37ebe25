/*
 * Stand-in for the game's server (not part of the client): fishing in the Fishing Area. It keeps
 * who fishes at which spot, the fish on each line and each player's catches. It answers the start
 * on a spot (86), the cast (82), the arrows pressed at a bite (84) and the finish or close (85); a
 * while after a cast a fish of its data set comes near and bites (91), showing the arrows to press.
 * It sends no 87: the client's 87 puts a line already out into the water as a new line, so one who
 * saw the cast (82) would see two.
 */
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Fishing implements GameServer.Part {
	/** A fish of the data set: its element (a badge-like picture), rarity 1-3 and chance in percent. */
	public record Fish(int element, int rarity, int chance) {
		public String name() {
			return DataSet.name(element);
		}
	}

	public static final List<Fish> FISH = List.of(new Fish(16, 1, 60), new Fish(17, 2, 30), new Fish(18, 3, 10));
	/** The Fishing Area, city map place 1. */
	public static final int AREA = 13;
	/** The slot type of a fishing rod: the client hangs the line from the rod worn there. */
	public static final int ROD_SLOT = 70;
	/** What 84 answers for a miss; a hit answers the fish's element. */
	public static final int MISSED = -1;

	/** One player's line: the spot (cell), the fish on it, the arrows it asks for, the last result. */
	public static final class Line {
		public final int col, row;
		int cast;
		public volatile Fish fish;
		public volatile int[] arrows;
		public volatile Integer result;

		Line(int col, int row) {
			this.col = col;
			this.row = row;
		}
	}

	/** The fish comes near this long after the cast and bites as long after that. */
	public volatile long approachMs = 1500, biteMs = 1500;
	/** How long the client waits for each arrow before counting it as none (91's delay). */
	public volatile int arrowMs = 2500;
	/** The lines by player id. */
	public final Map<Integer, Line> lines = new HashMap<>();
	/** The catches by player id: element -> how many. */
	public final Map<Integer, Map<Integer, Integer>> catches = new HashMap<>();

	private final GameServer server;
	private final Random random = new Random();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "stand-in fishing");
		t.setDaemon(true);
		return t;
	});

	Fishing(GameServer server) {
		this.server = server;
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		if (s.service != 9)
			return false;
		switch (m.id) {
		case 86:
			start(s);
			return true;
		case 82:
			cast(s);
			return true;
		case 84:
			m.in.readBoolean();
			byte[] codes = new byte[m.in.readByte()];
			m.in.readFully(codes);
			judge(s, codes);
			return true;
		case 85:
			finish(s);
			return true;
		default:
			return false;
		}
	}

	/** 86: a player on a free spot of the Fishing Area with a rod may fish there. */
	private void start(Session s) throws IOException {
		int col = s.x / 24, row = s.y / 24;
		String refusal = null;
		if (s.area != AREA)
			refusal = "There is no place to fish here.";
		else if (!wearsRod(s.account))
			refusal = "You need a fishing rod.";
		else
			synchronized (this) {
				for (Session o : server.others(s)) {
					Line l = lines.get(o.account.id);
					if (l != null && l.col == col && l.row == row)
						refusal = o.account.name + " is fishing at this spot.";
				}
				if (refusal == null)
					lines.put(s.account.id, new Line(col, row));
			}
		s.send(refusal == null ? new Wire.Out(86).z(true) : new Wire.Out(86).z(false).u(refusal));
	}

	private static boolean wearsRod(GameServer.Account a) {
		synchronized (a.worn) {
			for (int code : a.worn) {
				DataSet.Wearable w = DataSet.wearable(code);
				if (w != null && w.slot() == ROD_SLOT)
					return true;
			}
		}
		return false;
	}

	/** 82: the line goes out; everyone there sees it, and a fish comes to it a while later. */
	private void cast(Session s) throws IOException {
		Line line;
		int cast;
		synchronized (this) {
			line = lines.get(s.account.id);
			if (line == null)
				return;
			cast = ++line.cast;
			line.fish = null;
			line.arrows = null;
			line.result = null;
		}
		toAll(s, new Wire.Out(82).i(s.account.id));
		timer.schedule(() -> approach(s, line, cast), approachMs, TimeUnit.MILLISECONDS);
	}

	/** A fish, drawn by its chance, comes near the line. */
	private void approach(Session s, Line line, int cast) {
		synchronized (this) {
			if (line.cast != cast || lines.get(s.account.id) != line)
				return;
			int roll = random.nextInt(100);
			for (Fish f : FISH)
				if ((roll -= f.chance()) < 0 && line.fish == null)
					line.fish = f;
		}
		timer.schedule(() -> bite(s, line, cast), biteMs, TimeUnit.MILLISECONDS);
	}

	/** 91: the fish bites; it asks for one arrow (1 left, 2 up, 3 right, 4 down) more than its rarity. */
	private void bite(Session s, Line line, int cast) {
		Wire.Out m;
		synchronized (this) {
			if (line.cast != cast || lines.get(s.account.id) != line)
				return;
			int[] arrows = new int[line.fish.rarity() + 1];
			for (int i = 0; i < arrows.length; i++)
				arrows[i] = 1 + random.nextInt(4);
			line.arrows = arrows;
			try {
				m = new Wire.Out(91).i(s.account.id).s(line.fish.element()).s(arrowMs).b(arrows.length);
				for (int a : arrows) {
					byte[] png = arrow(a);
					m.s(png.length);
					m.write(png);
				}
			} catch (IOException e) {
				return;
			}
		}
		try {
			toAll(s, m);
		} catch (IOException e) {
			// the player went away
		}
	}

	/** An arrow picture, 24 x 24: a yellow arrow on blue pointing left, up, right or down. */
	static byte[] arrow(int code) {
		Png png = new Png(24, 24).fill(0, 0, 24, 24, 0x2050A0);
		for (int i = 0; i < 24; i++)
			for (int j = 0; j < 24; j++) {
				// drawn pointing right in (u, v), then turned
				int u = code == 1 ? 23 - i : code == 3 ? i : code == 2 ? 23 - j : j;
				int v = code == 1 || code == 3 ? j : i;
				boolean stem = u >= 4 && u < 14 && v >= 9 && v < 15;
				boolean head = u >= 14 && u < 21 && Math.abs(v - 12) <= 20 - u;
				if (stem || head)
					png.fill(i, j, 1, 1, 0xFFE040);
			}
		return png.bytes();
	}

	/** 84: the arrows pressed are judged against the bite's; a hit lands the fish. */
	private void judge(Session s, byte[] codes) throws IOException {
		int result = MISSED;
		synchronized (this) {
			Line line = lines.get(s.account.id);
			if (line == null)
				return;
			int[] arrows = line.arrows;
			boolean hit = arrows != null && arrows.length == codes.length;
			for (int i = 0; hit && i < codes.length; i++)
				hit = codes[i] == arrows[i];
			if (hit) {
				result = line.fish.element();
				catches.computeIfAbsent(s.account.id, k -> new HashMap<>()).merge(result, 1, Integer::sum);
			}
			line.arrows = null;
			line.result = result;
		}
		toAll(s, new Wire.Out(84).i(s.account.id).s(result));
	}

	/**
	 * 85 after a result ("finish"): the line comes in and a caught fish's card (88) follows; the
	 * spot is kept for the next cast. 85 otherwise ("Close"): the player leaves the spot.
	 */
	private void finish(Session s) throws IOException {
		Integer result = null;
		Fish fish = null;
		synchronized (this) {
			Line line = lines.get(s.account.id);
			if (line != null) {
				result = line.result;
				fish = line.fish;
				line.result = null;
				line.cast++;
				if (result == null)
					lines.remove(s.account.id);
			}
		}
		toAll(s, new Wire.Out(85).i(s.account.id));
		if (result != null && result != MISSED)
			s.send(card(s.account.id, fish));
	}

	/**
	 * 88, the fish card: the fish's rarity and chance, how many fish the player has caught, and as
	 * achievement the rarest fish among them.
	 */
	private synchronized Wire.Out card(int player, Fish fish) throws IOException {
		Map<Integer, Integer> caught = catches.getOrDefault(player, Map.of());
		int count = caught.values().stream().mapToInt(Integer::intValue).sum();
		int best = -1;
		for (Fish f : FISH)
			if (caught.containsKey(f.element()))
				best = f.element();
		return new Wire.Out(88).i(player).b(fish.rarity()).b(fish.chance()).i(count).s(best);
	}

	/** How many of this fish the player has caught. */
	public synchronized int caught(int player, int element) {
		return catches.getOrDefault(player, Map.of()).getOrDefault(element, 0);
	}

	/** The arrows the player's line asks for now, or null. */
	public synchronized int[] arrows(int player) {
		Line line = lines.get(player);
		return line == null || line.arrows == null ? null : Arrays.copyOf(line.arrows, line.arrows.length);
	}

	@Override
	public void left(Session s) throws IOException {
		if (s.account != null)
			synchronized (this) {
				lines.remove(s.account.id);
			}
	}

	private void toAll(Session s, Wire.Out m) throws IOException {
		server.areas.toAll(s, m);
	}
}
