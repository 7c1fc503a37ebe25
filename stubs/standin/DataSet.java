/*
 * Stand-in for the game's server (not part of the client): the stand-in's own small data set (tile
 * sheets, sprite parts, catalogue elements, item and object definitions, placed objects, quests)
 * and the messages that carry it, in the layouts the client's readers take. The names, prices and
 * pictures are the stand-in's own; the images are made in code.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class DataSet {
	/** A tile sheet; its picture holds the parts drawn on sheet {@code source}, tinted when tint != -1. */
	record Sheet(int id, int version, String name, int width, int height, int source, int tint) {}

	/** A sprite part: a rectangle of a sheet. */
	record Part(int index, int sheet, int x, int y, int w, int h, int colour, String name) {}

	/**
	 * A wearable item (a frame set, dataIndex -1): prices in coins and gold (both 0 = free), the
	 * shop it is sold in, its slot type (10 trousers, 20 shirt, 30 hair, 40 eyes, 50 face), the
	 * gender it fits (0 = either), its part and where the part sits from the avatar's feet.
	 */
	record Wearable(int id, String name, int coins, int gold, int shop, int slot, int gender, int part, int dx, int dy) {}

	/** A colour variant (dataIndex >= 0): the frames of wearable {@code of}, drawn from another sheet. */
	record Variant(int id, String name, int coins, int gold, int of, int sheet) {}

	/** A badge (dataIndex -2): a name and one part. */
	record Badge(int id, String name, int kind, int part) {}

	/** An item definition: price in coins, category, and the element drawn as its icon. */
	record Item(int id, String name, String description, int price, int category, int icon) {}

	/**
	 * A map object definition: its part, price in thousands of coins (-1 = not sold), gold price,
	 * type and the cells it covers.
	 */
	record Thing(int kind, String name, String description, int part, int range, int dx, int dy, int priceThousands,
			int gold, int type, int[][] cells) {}

	/** An object placed on a map level at a cell. */
	record Placed(int order, int thing, int level, int x, int y) {}

	/** A quest: its points are (level, x, y) cells; code != -1 is sent back when the player accepts. */
	record Quest(int id, String name, String description, String link, String smsText, String smsNumber, int[][] points,
			int code) {}

	/** Versions of the five lists (elements, parts, items, objects, placed objects) and of the whole set. */
	static final int LIST_VERSION = 1, DATA_VERSION = 1;

	static final List<Sheet> SHEETS = List.of(
			new Sheet(1, 1, "avatar parts", 64, 56, 1, -1),
			new Sheet(2, 1, "avatar parts, green", 64, 56, 1, 0x40C040),
			new Sheet(3, 1, "town objects", 64, 48, 3, -1));

	static final List<Part> PARTS = List.of(
			new Part(0, 1, 0, 0, 16, 12, 0xF8F8F8, "white shirt"),
			new Part(1, 1, 16, 0, 16, 10, 0x3050C0, "blue jeans"),
			new Part(2, 1, 32, 0, 16, 8, 0x704020, "short hair"),
			new Part(3, 1, 48, 0, 12, 4, 0x202020, "round eyes"),
			new Part(4, 1, 0, 16, 16, 16, 0xF0C8A0, "plain face"),
			new Part(5, 1, 16, 16, 16, 20, 0x302010, "long hair"),
			new Part(6, 1, 32, 16, 16, 12, 0xF090C0, "pink top"),
			new Part(7, 1, 48, 16, 16, 12, 0x603010, "leather jacket"),
			new Part(8, 3, 0, 0, 32, 16, 0x8B5A2B, "bench"),
			new Part(9, 3, 32, 0, 32, 48, 0x2E8B57, "tree"),
			new Part(10, 3, 0, 32, 12, 12, 0xFFD700, "star"),
			new Part(11, 1, 0, 40, 16, 16, 0xF8D8C8, "soft face"),
			new Part(12, 1, 16, 40, 24, 2, 0x8B5A2B, "fishing rod"),
			new Part(13, 3, 0, 16, 16, 8, 0xE07020, "carp"),
			new Part(14, 3, 16, 16, 16, 8, 0xB0C0D0, "trout"),
			new Part(15, 3, 12, 32, 16, 8, 0xFFC000, "golden koi"));

	static final List<Wearable> WEARABLES = List.of(
			new Wearable(0, "White shirt", 0, 0, 1, 20, 0, 0, -8, -22),
			new Wearable(1, "Blue jeans", 0, 0, 1, 10, 0, 1, -8, -10),
			new Wearable(2, "Short hair", 0, 0, 2, 30, 0, 2, -8, -42),
			new Wearable(3, "Round eyes", 0, 0, 2, 40, 0, 3, -6, -32),
			new Wearable(4, "Plain face", 0, 0, 2, 50, 0, 4, -8, -38),
			new Wearable(5, "Long hair", 0, 0, 2, 30, 1, 5, -8, -42),
			new Wearable(6, "Pink top", 0, 0, 1, 20, 1, 6, -8, -22),
			new Wearable(7, "Leather jacket", 2500, 0, 1, 20, 0, 7, -8, -22),
			new Wearable(8, "Curly hair", 0, 5, 2, 30, 0, 2, -8, -43),
			new Wearable(9, "Smiling eyes", 800, 0, 2, 40, 0, 3, -6, -33),
			new Wearable(10, "Sleepy eyes", 800, 0, 2, 40, 0, 3, -6, -31),
			new Wearable(11, "Soft face", 0, 0, 2, 50, 1, 11, -8, -38),
			new Wearable(12, "Teddy bear", 800, 0, 3, 60, 0, 10, -14, -20),
			new Wearable(13, "Gold ring", 0, 3, 3, 61, 0, 10, 2, -18),
			new Wearable(14, "Puppy", 3000, 0, 8, -1, 0, 9, 8, -16),
			new Wearable(15, "Fishing rod", 0, 0, 1, 70, 0, 12, 2, -22),
			new Wearable(19, "Red trousers", 1200, 0, 1, 10, 0, 1, -8, -10),
			new Wearable(20, "Silk suit", 9000, 20, 1, 20, 0, 7, -8, -22),
			new Wearable(23, "Wide eyes", 900, 0, 2, 40, 0, 3, -6, -32),
			new Wearable(26, "Denim shirt", 1800, 0, 6, 20, 0, 0, -8, -22),
			new Wearable(27, "Ponytail", 1000, 0, 7, 30, 0, 5, -8, -42),
			new Wearable(28, "Denim jeans", 1500, 0, 6, 10, 0, 1, -8, -10));

	/** Elements 4 to 12 are frame sets: the feelings menu previews them over element 0. */
	static final List<Variant> VARIANTS = List.of(new Variant(24, "Green shirt", 1500, 0, 0, 2));

	/** Badges; kind 99 are the lucky-draw items that turn the wheel. */
	static final List<Badge> BADGES = List.of(new Badge(25, "Star badge", 0, 10),
			new Badge(16, "Carp", 0, 13), new Badge(17, "Trout", 0, 14), new Badge(18, "Golden koi", 0, 15),
			new Badge(21, "Lucky ticket", 99, 10), new Badge(22, "Gold ticket", 99, 10));

	static final List<Item> ITEMS = List.of(
			new Item(1, "Red rose", "A flower to give a friend", 500, 1, 10),
			new Item(2, "Birthday cake", "A cake to share in the park", 1200, 2, 10),
			new Item(3, "Puppy", "A pet that walks beside you", 20000, 5, 7),
			new Item(4, "Sandwich", "Food from the counter", 300, 4, 10),
			new Item(5, "Pet biscuit", "Food for a pet", 200, 5, 10));

	/** Items lying on the ground when the stand-in starts: area, kind (0 element), icon, x, y. */
	static final int[][] DROPS = {{11, 0, 10, 6 * 24 + 12, 3 * 24 + 20}, {9, 0, 10, 12 * 24, 5 * 24}};

	/** The area menu's entries that the login sends: name and the index sent back with -61. */
	static final String[] AREA_MENU = {"Daily news", "Help", "Lucky wheel", "Gift counter"};

	/**
	 * What a server action (-61) shows, by the value sent: the area menu's "Daily news" (0) and
	 * tile 49 on level 13 (2); Players and Shops answer the other entries and tiles.
	 */
	static final String[] SERVER_ACTIONS = {"Daily news: the fountain in Green Park works again.", null,
			"Fish are biting at the pier today."};

	static final List<Thing> THINGS = List.of(
			new Thing(1, "Bench", "A place to sit", 8, 2, 0, -8, 5, 0, 1, new int[][] {{0, 0}, {1, 0}}),
			new Thing(2, "Oak tree", "An old tree", 9, 2, -8, -40, -1, 0, 2, new int[][] {{0, 0}}),
			new Thing(3, "Chair:Wooden chair", "A chair for the house", 8, 0, 4, 4, 1, 2, 1, new int[][] {{0, 0}}),
			new Thing(4, "Chair:Sofa", "A soft seat for two", 8, 0, 4, 4, 3, 5, 1, new int[][] {{0, 0}, {1, 0}}),
			new Thing(5, "Picture:Sunset", "A picture for the wall", 10, 0, 4, -20, 2, 0, 2, new int[][] {{0, 0}}));

	static final List<Placed> PLACED = List.of(
			new Placed(0, 1, 1, 5, 6),
			new Placed(1, 2, 1, 8, 3),
			new Placed(0, 1, 2, 4, 4));

	static final List<Quest> QUESTS = List.of(
			new Quest(1, "Lost cat", "Find the cat near the fountain.", "", "", "", new int[][] {{1, 3, 4}}, 1),
			new Quest(2, "Daily gift", "Come back each day for a gift.", "", "", "", new int[][] {{1, 6, 2}, {2, 2, 2}}, 2),
			new Quest(3, "Park clean-up", "Pick up the litter in Green Park.", "", "", "", new int[][] {{12, 0, 4}}, 3),
			new Quest(4, "Fan club", "Join the fan club on the web.", "http://127.0.0.1/fanclub", "", "", new int[][] {{12, 0, 3}}, -1),
			new Quest(5, "Park raffle", "Text RAFFLE to enter the raffle.", "", "RAFFLE", "sms://8000", new int[][] {{12, 0, 5}}, -1));

	private DataSet() {
	}

	static Thing thing(int kind) {
		for (Thing t : THINGS)
			if (t.kind() == kind)
				return t;
		return null;
	}

	static Item item(int id) {
		for (Item i : ITEMS)
			if (i.id() == id)
				return i;
		return null;
	}

	/** The lucky-draw items (badges of kind 99). */
	static List<Integer> luckyDraws() {
		List<Integer> ids = new ArrayList<>();
		for (Badge b : BADGES)
			if (b.kind() == 99)
				ids.add(b.id());
		return ids;
	}

	static Wearable wearable(int id) {
		for (Wearable w : WEARABLES)
			if (w.id() == id)
				return w;
		return null;
	}

	/** The element's name, for the labels of worn items. */
	static String name(int id) {
		Wearable w = wearable(id);
		if (w != null)
			return w.name();
		for (Variant v : VARIANTS)
			if (v.id() == id)
				return v.name();
		for (Badge b : BADGES)
			if (b.id() == id)
				return b.name();
		return "";
	}

	/**
	 * One free wearable per slot type for the gender: the first made for that gender, else the
	 * first that fits either (the client takes an avatar's gender from its face, slot 50).
	 */
	static List<Integer> defaultOutfit(int gender) {
		List<Integer> worn = new ArrayList<>();
		Set<Integer> slots = new HashSet<>();
		for (int pass = 0; pass < 2; pass++)
			for (Wearable w : WEARABLES)
				if (w.coins() == 0 && w.gold() == 0 && w.gender() == (pass == 0 ? gender : 0) && slots.add(w.slot()))
					worn.add(w.id());
		worn.sort(Comparator.comparingInt(id -> wearable(id).slot()));
		return worn;
	}

	/**
	 * Whether a new avatar may wear these: at least one item, each a free wearable that fits the
	 * gender, at most one per slot type.
	 */
	static boolean canCreate(int gender, List<Integer> codes) {
		if (codes.isEmpty())
			return false;
		Set<Integer> slots = new HashSet<>();
		for (int code : codes) {
			Wearable w = wearable(code);
			if (w == null || w.coins() != 0 || w.gold() != 0 || (w.gender() != 0 && w.gender() != gender)
					|| !slots.add(w.slot()))
				return false;
		}
		return true;
	}

	// ------------------------------------------------------------------ messages

	/** -11: the sheets in use (id, version), the five list versions, no extra sheets, the set's version. */
	static Wire.Out tiles() throws IOException {
		Wire.Out m = new Wire.Out(-11).b(SHEETS.size());
		for (Sheet s : SHEETS)
			m.s(s.id()).s(s.version());
		for (int i = 0; i < 5; i++)
			m.s(LIST_VERSION);
		return m.b(0).i(DATA_VERSION);
	}

	/** -14: one tile sheet: id, version, PNG length and bytes, the number of parts on it. */
	static Wire.Out sheet(int id) throws IOException {
		for (Sheet s : SHEETS)
			if (s.id() == id) {
				Png png = new Png(s.width(), s.height());
				int parts = 0;
				for (Part p : PARTS)
					if (p.sheet() == s.source()) {
						png.fill(p.x(), p.y(), p.w(), p.h(), s.tint() == -1 ? p.colour() : s.tint());
						parts++;
					}
				byte[] bytes = png.bytes();
				Wire.Out m = new Wire.Out(-14).s(s.id()).s(s.version()).s(bytes.length);
				m.write(bytes);
				return m.s(parts);
			}
		return null;
	}

	/** -15: the sprite parts: index, sheet, x, y (unsigned bytes), width, height. */
	static Wire.Out parts() throws IOException {
		Wire.Out m = new Wire.Out(-15).s(PARTS.size());
		for (Part p : PARTS)
			m.s(p.index()).s(p.sheet()).b(p.x()).b(p.y()).b(p.w()).b(p.h());
		return m;
	}

	/** -16: the catalogue elements, ids from 0 with no gaps (the client's shop walks them all); pets (slot -1) are level 1. */
	static Wire.Out elements() throws IOException {
		int count = WEARABLES.size() + VARIANTS.size() + BADGES.size();
		Wire.Out m = new Wire.Out(-16).s(count);
		for (int id = 0; id < count; id++) {
			Wearable w = wearable(id);
			if (w != null) {
				m.s(id).i(w.coins()).s(w.gold()).s(-1).u(w.name()).b(w.shop()).b(w.slot()).b(w.gender()).b(w.slot() == -1 ? 1 : 0).s(w.part());
				for (int f = 0; f < 15; f++)
					m.s(w.part()).b(w.dx()).b(w.dy());
				continue;
			}
			for (Variant v : VARIANTS)
				if (v.id() == id)
					m.s(id).i(v.coins()).s(v.gold()).s(v.of()).s(v.sheet());
			for (Badge b : BADGES)
				if (b.id() == id)
					m.s(id).i(0).s(0).s(-2).u(b.name()).b(b.kind()).s(b.part());
		}
		return m;
	}

	/** -37: item definitions: id, name, description, price, category, icon element. */
	static Wire.Out items() throws IOException {
		Wire.Out m = new Wire.Out(-37).s(ITEMS.size());
		for (Item i : ITEMS)
			m.s(i.id()).u(i.name()).u(i.description()).i(i.price()).b(i.category()).s(i.icon());
		return m;
	}

	/** -40: object definitions (price 32767 = not sold, else thousands of coins). */
	static Wire.Out objects() throws IOException {
		Wire.Out m = new Wire.Out(-40).s(THINGS.size());
		for (Thing t : THINGS) {
			m.s(t.kind()).u(t.name()).u(t.description()).s(t.part()).s(t.range()).b(t.dx()).b(t.dy())
					.s(t.priceThousands() < 0 ? 32767 : t.priceThousands()).s(t.gold()).b(t.type()).b(t.cells().length);
			for (int[] c : t.cells())
				m.b(c[0]).b(c[1]);
		}
		return m;
	}

	/** -41: placed objects: order, object kind, level, cell x, cell y. */
	static Wire.Out placed() throws IOException {
		Wire.Out m = new Wire.Out(-41).s(PLACED.size());
		for (Placed p : PLACED)
			m.s(p.order()).s(p.thing()).b(p.level()).b(p.x()).b(p.y());
		return m;
	}

	/** -42: the quests, then one code per quest. */
	static Wire.Out quests() throws IOException {
		Wire.Out m = new Wire.Out(-42).b(QUESTS.size());
		for (Quest q : QUESTS) {
			m.s(q.id()).u(q.name()).u(q.description()).u(q.link()).u(q.smsText()).u(q.smsNumber()).b(q.points().length);
			for (int[] p : q.points())
				m.b(p[0]).b(p[1]).b(p[2]);
		}
		for (Quest q : QUESTS)
			m.b(q.code());
		return m;
	}

	/** -80: an image by id: a 16 x 16 square whose colour is made from the id. */
	static Wire.Out image(int id) throws IOException {
		int rgb = (id * 0x9E3779B1) >>> 8 & 0xFFFFFF | 0x404040;
		byte[] bytes = new Png(16, 16).fill(0, 0, 16, 16, rgb).bytes();
		Wire.Out m = new Wire.Out(-80).s(id).s(bytes.length);
		m.write(bytes);
		return m;
	}
}
