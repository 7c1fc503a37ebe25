/*
 * Stand-in for the game's server (not part of the client): the Houses Area and the houses. Each
 * account has a house in one row of the Houses Area, with its tiles (floor and wallpaper), its
 * furniture with positions and directions, and its password. It answers the way in (-67, -73),
 * visits (-65, -75), decorating (-74, -71, -66, -43, -46), kicks (-69) and invitations (-68).
 * Moves, chat and poses in a house go through Areas, a house being a place of its own.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Houses implements GameServer.Part {
	/** A piece of furniture: object kind, cell and direction. */
	public static final class Piece {
		public final int kind;
		public int x, y, dir;

		public Piece(int kind, int x, int y, int dir) {
			this.kind = kind;
			this.x = x;
			this.y = y;
			this.dir = dir;
		}
	}

	/** An account's house. */
	public static final class House {
		public final int owner, row;
		public final byte[] tiles;
		public final List<Piece> furniture = new ArrayList<>();
		public String password = "";

		House(int owner, int row, byte[] tiles) {
			this.owner = owner;
			this.row = row;
			this.tiles = tiles;
		}
	}

	/**
	 * The tile sheet: ids 0-3 floors, 4-7 wallpapers (TILE_LIMIT on), 8 outside, 9 the door (the
	 * sheet's last tile, which the client looks for on the bottom row).
	 */
	static final int TILE_LIMIT = 4, OUTSIDE = 8, DOOR = 9, SHEET_TILES = 10, SHEET_ID = 1;
	static final String[] TILE_NAMES = {"Oak floor", "Stone floor", "Red carpet", "Blue carpet", "White wall",
			"Brick wall", "Green paper", "Striped paper"};
	static final int[] TILE_PRICES = {100, 200, 300, 400, 100, 200, 300, 400};
	static final int[] TILE_COLOURS = {0xC08040, 0x909090, 0xC03030, 0x3050C0, 0xF0F0F0, 0xA04020, 0x40A040,
			0xE0C060, 0x000000, 0x6A4020};
	/** A house is COLS x ROWS cells: two rows of wall, floor between walls on the sides, and the
	 * bottom row with the door. */
	static final int COLS = 10, ROWS = 7;
	/** The Houses Area (50 [21, 0]) and its rows of houses (the plots' flags 68-70). */
	static final int AREA = 21, ROWS_OF_HOUSES = 3;

	private final GameServer server;
	private final Map<Integer, House> houses = new HashMap<>();
	/** Open invitations: "guest>owner". */
	private final Set<String> invited = new HashSet<>();

	Houses(GameServer server) {
		this.server = server;
	}

	/** The account's house, built on first use: its row comes from the account's id. */
	public synchronized House house(int owner) {
		return houses.computeIfAbsent(owner, id -> {
			byte[] tiles = new byte[COLS * ROWS];
			for (int i = 0; i < tiles.length; i++) {
				int row = i / COLS, col = i % COLS;
				tiles[i] = (byte) (row < 2 || row < ROWS - 1 && (col == 0 || col == COLS - 1) ? TILE_LIMIT
						: row < ROWS - 1 ? 0 : col == 4 || col == 5 ? DOOR : OUTSIDE);
			}
			return new House(id, 1 + Math.floorMod(id, ROWS_OF_HOUSES), tiles);
		});
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		if (s.service != 11 && !(s.service == 9 && m.id == -68))
			return false;
		House own = house(s.account.id);
		boolean home = s.area == s.account.id;
		switch (m.id) {
		case -67: // 0: the own house's row; 1: the rows of the friends' houses
			if (m.in.readByte() == 0) {
				s.send(new Wire.Out(-67).b(0).s(SHEET_ID).b(own.row));
				return true;
			}
			List<Integer> friends = new ArrayList<>(s.account.friends);
			Wire.Out rows = new Wire.Out(-67).b(1).s(friends.size());
			for (int id : friends)
				rows.i(id).b(house(id).row);
			s.send(rows);
			return true;
		case -73: // the tile sheet
			byte[] png = sheet();
			Wire.Out sheet = new Wire.Out(-73).s(TILE_LIMIT).i(png.length);
			sheet.write(png);
			s.send(sheet);
			return true;
		case -65:
			visit(s, m.in.readInt(), null);
			return true;
		case -75: // 0: set the own password; 1: the password for a locked house
			int mode = m.in.readByte();
			String password = m.in.readUTF();
			if (mode == 1) {
				visit(s, m.in.readInt(), password);
				return true;
			}
			own.password = password;
			s.send(new Wire.Out(-9).u(password.isEmpty() ? "Your house is open to all." : "Your house password is set."));
			return true;
		case -74: // buy a piece: kind, cell, 1 coins or 2 gold
			int kind = m.in.readShort(), x = m.in.readByte(), y = m.in.readByte(), money = m.in.readByte();
			if (home)
				buy(s, own, kind, x, y, money);
			return true;
		case -71: // move or turn a piece: kind, from, to, direction
			kind = m.in.readShort();
			int fromX = m.in.readByte(), fromY = m.in.readByte(), toX = m.in.readByte(), toY = m.in.readByte();
			int dir = m.in.readByte();
			synchronized (this) {
				Piece p = home ? piece(own, kind, fromX, fromY) : null;
				if (p != null) {
					p.x = toX;
					p.y = toY;
					p.dir = dir;
				}
			}
			return true;
		case -66: // sell a piece: half its price comes back
			kind = m.in.readShort();
			x = m.in.readByte();
			y = m.in.readByte();
			Piece sold;
			synchronized (this) {
				sold = home ? piece(own, kind, x, y) : null;
				if (sold != null)
					own.furniture.remove(sold);
			}
			if (sold != null) {
				int back = DataSet.thing(kind).priceThousands() * 500;
				s.account.coins += back;
				server.areas.toAll(s, new Wire.Out(-66).s(kind).b(x).b(y));
				s.send(new Wire.Out(-33).i(back).b(1));
			}
			return true;
		case -43: // the tiles and their prices
			Wire.Out list = new Wire.Out(-43).s(SHEET_TILES);
			for (int i = 0; i < SHEET_TILES; i++)
				list.u(i < TILE_NAMES.length ? TILE_NAMES[i] : "").i(i < TILE_NAMES.length ? TILE_PRICES[i] : -1).i(-1);
			s.send(list);
			return true;
		case -46: // new floor and wallpaper
			m.in.readShort();
			byte[] tiles = new byte[m.in.readShort()];
			m.in.readFully(tiles);
			if (home)
				decorate(s, own, tiles);
			return true;
		case -69: // the owner sends a visitor away
			Session guest = server.sessionOf(m.in.readInt());
			if (home && guest != null && guest.service == 11 && guest.area == s.area)
				guest.send(new Wire.Out(-69));
			return true;
		case -68: // 0: invite a player home (passed on to that player); 1: yes to an invitation, sent on to that house
			if (m.in.readByte() == 0) {
				Session to = server.sessionOf(m.in.readInt());
				if (to != null) {
					synchronized (this) {
						invited.add(to.account.id + ">" + s.account.id);
					}
					to.send(new Wire.Out(-68).b(0).i(s.account.id));
				}
				return true;
			}
			int host = m.in.readInt();
			boolean open;
			synchronized (this) {
				open = invited.remove(s.account.id + ">" + host);
			}
			if (open)
				s.send(new Wire.Out(-68).b(1).i(host));
			return true;
		default:
			return false;
		}
	}

	private static Piece piece(House h, int kind, int x, int y) {
		for (Piece p : h.furniture)
			if (p.kind == kind && p.x == x && p.y == y)
				return p;
		return null;
	}

	/**
	 * -65: into a house, unless it is locked and the visitor is not the owner and did not give its
	 * password: then -75 asks for it.
	 */
	private void visit(Session s, int owner, String password) throws IOException {
		if (server.account(owner) == null) {
			s.send(new Wire.Out(-9).u("There is no such house."));
			return;
		}
		House h = house(owner);
		if (!h.password.isEmpty() && owner != s.account.id && !h.password.equals(password)) {
			s.send(password == null ? new Wire.Out(-75).i(owner) : new Wire.Out(-9).u("Wrong password."));
			return;
		}
		s.leave();
		s.area = owner;
		s.sub = 0;
		s.x = COLS * 24 / 2;
		s.y = ROWS * 24 - 30;
		s.pose = 0;
		Wire.Out reply = new Wire.Out(-65).b(h.row).i(owner).s(h.tiles.length);
		synchronized (this) {
			reply.write(h.tiles);
			reply.b(COLS).s(h.furniture.size());
			for (Piece p : h.furniture)
				reply.s(p.kind).b(p.x).b(p.y).b(p.dir);
		}
		server.areas.arrive(s, reply, List.of());
	}

	private void buy(Session s, House h, int kind, int x, int y, int money) throws IOException {
		DataSet.Thing t = DataSet.thing(kind);
		if (t == null || t.type() == 0)
			return;
		GameServer.Account a = s.account;
		int price = money == 2 ? t.gold() : t.priceThousands() * 1000;
		if (price <= 0 || (money == 2 ? a.gold : a.coins) < price) {
			s.send(new Wire.Out(-9).u("You need " + price + (money == 2 ? " gold" : " coins") + " for " + t.name() + "."));
			return;
		}
		if (money == 2)
			a.gold -= price;
		else
			a.coins -= price;
		synchronized (this) {
			h.furniture.add(new Piece(kind, x, y, 0));
		}
		server.areas.toAll(s, new Wire.Out(-74).s(kind).b(x).b(y));
		s.send(new Wire.Out(-33).i(-price).b(money == 2 ? 2 : 1));
	}

	/**
	 * -46: the changed cells are paid for; a floor tile goes on floor only, a wallpaper on walls.
	 * The door and the outside stay (the client draws the door as the floor above it).
	 */
	private void decorate(Session s, House h, byte[] tiles) throws IOException {
		int cost = 0;
		boolean fits = tiles.length == h.tiles.length;
		for (int i = 0; fits && i < tiles.length; i++)
			if (h.tiles[i] < TILE_LIMIT * 2 && tiles[i] != h.tiles[i]) {
				fits = tiles[i] >= 0 && tiles[i] < TILE_LIMIT * 2 && (tiles[i] < TILE_LIMIT) == (h.tiles[i] < TILE_LIMIT);
				cost += fits ? TILE_PRICES[tiles[i]] : 0;
			}
		if (!fits || s.account.coins < cost) {
			s.send(new Wire.Out(-46).s(2).u(fits ? "You need " + cost + " coins for these tiles." : "These tiles do not fit."));
			return;
		}
		s.account.coins -= cost;
		synchronized (this) {
			for (int i = 0; i < tiles.length; i++)
				if (h.tiles[i] < TILE_LIMIT * 2)
					h.tiles[i] = tiles[i];
		}
		s.send(new Wire.Out(-46).s(1).u("Your house is decorated for " + cost + " coins."));
		s.send(new Wire.Out(-33).i(-cost).b(1));
	}

	/** The tile sheet: one 24 x 24 square a tile, top to bottom. */
	private static byte[] sheet() {
		Png png = new Png(24, 24 * SHEET_TILES);
		for (int i = 0; i < SHEET_TILES; i++)
			png.fill(0, i * 24, 24, 24, TILE_COLOURS[i]).fill(2, i * 24 + 2, 20, 1, TILE_COLOURS[i] ^ 0x202020);
		return png.bytes();
	}
}
