/*
 * Stand-in for the game's server (not part of the client): the farm (service 10). It keeps each
 * account's farm (plots, animals, bought land, the store of seeds, items and products, the farm
 * balance) and a clock of its own in minutes, on which crops and animals grow; a test may move it
 * forward. It answers the farm data requests, the farm village (50), entering a farm (61) and the
 * farm's jobs, and passes chat (77) and moves (76) to the others on the same farm.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Farm implements GameServer.Part {
	/** A crop: grows for hours, stays ripe for hours, costs coins or gold, sells per unit. */
	record Crop(int id, String name, int growHours, int ripeHours, int coins, int gold, int sellPrice) {}

	/** An animal kind (its product has the same key): tier 1 walks free, 2 in the pen, 3 a dog. */
	record Kind(int id, String name, int coins, int gold, int productHours, int productPrice, int tier) {}

	/** A farm item: 0 for crops, else the animal tier it is for (101 any); use 5 means food. */
	record Item(int id, String name, int forWhom, int use, int coins, int gold) {}

	static final List<Crop> CROPS = List.of(new Crop(0, "Carrot", 1, 2, 10, 1, 15), new Crop(1, "Corn", 2, 2, 20, 2, 30));
	static final List<Kind> KINDS = List.of(new Kind(50, "Chicken", 100, 5, 1, 8, 1), new Kind(51, "Cow", 300, 15, 2, 25, 2),
			new Kind(53, "Dog", 200, 10, 0, 0, 3));
	static final List<Item> ITEMS = List.of(new Item(111, "fertilizer", 0, 2, 15, 1), new Item(112, "pesticide", 0, 7, 15, 1),
			new Item(113, "chicken food", 1, 5, 5, 1), new Item(114, "cow feed", 2, 5, 5, 1), new Item(115, "medicine", 101, 1, 30, 2));
	/** The yield of a ripe plot, a new farm's plots, the plots at most, and the price of one more. */
	public static final int YIELD = 10, START_PLOTS = 6, MAX_PLOTS = 48, LAND_COINS = 200, LAND_GOLD = 10;
	/** Where the farm village (area 25) puts a newcomer: beside the own gate. */
	static final int VILLAGE_X = 7 * 24, VILLAGE_Y = 3 * 24 + 12;

	public static final class Plot {
		public int crop = -1;
		/** Clock minutes at planting and at the last watering; pests come when not sprayed. */
		public long plantedAt, wateredAt;
		public int stolen;
		public boolean harvested, sprayed;
	}

	public static final class Animal {
		public final int kind;
		/** Clock minutes at the last collect and the last feed. */
		public long collectedAt, fedAt;
		public int hp = 100;
		public boolean sick;

		Animal(int kind, long now) {
			this.kind = kind;
			collectedAt = fedAt = now;
		}
	}

	public static final class State {
		public final List<Plot> plots = new ArrayList<>();
		/** By slot, the animal's id on the client; a sold animal leaves its slot empty (null). */
		public final List<Animal> animals = new ArrayList<>();
		/** Seeds by crop id, items by item id, products (crops and animal products) by key. */
		public final Map<Integer, Integer> seeds = new LinkedHashMap<>(), items = new LinkedHashMap<>(),
				products = new LinkedHashMap<>();
		public int balance = 500;
	}

	private final GameServer server;
	private final Map<Integer, State> farms = new LinkedHashMap<>();
	private final Random random = new Random();
	/** Caught thieves: each is held on the farm until the arrest is acknowledged. */
	private final Set<Session> caught = new HashSet<>();
	/** The stand-in's clock in minutes. */
	public volatile long clock = 10_000;

	Farm(GameServer server) {
		this.server = server;
	}

	/** Moves the farm clock forward. */
	public void advance(int minutes) {
		clock += minutes;
	}

	/** The farm of an account; a new one has six plots, a chicken, a cow and a starter store. */
	public synchronized State farm(int accountId) {
		return farms.computeIfAbsent(accountId, id -> {
			State f = new State();
			for (int i = 0; i < START_PLOTS; i++)
				f.plots.add(new Plot());
			f.animals.add(new Animal(50, clock));
			f.animals.add(new Animal(51, clock));
			f.seeds.put(0, 3);
			f.seeds.put(1, 1);
			f.items.put(111, 2);
			f.items.put(112, 1);
			f.items.put(113, 3);
			f.items.put(114, 2);
			f.items.put(115, 1);
			return f;
		});
	}

	static Crop crop(int id) {
		return CROPS.stream().filter(c -> c.id() == id).findFirst().orElse(null);
	}

	static Kind kind(int id) {
		return KINDS.stream().filter(k -> k.id() == id).findFirst().orElse(null);
	}

	static Item item(int id) {
		return ITEMS.stream().filter(i -> i.id() == id).findFirst().orElse(null);
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		if (s.service != 10)
			return false;
		int me = s.account.id;
		switch (m.id) {
		case 51: // the farm data: its image sheets, then the client asks for each and the rest
			s.send(new Wire.Out(51).b(1).s(0).s(0).i(0).i(0));
			return true;
		case 54: // one sheet
			int sheet = m.in.readShort();
			byte[] png = sheet().bytes();
			Wire.Out img = new Wire.Out(54).s(sheet).s(0).s(png.length);
			img.write(png);
			s.send(img);
			return true;
		case 55: // the parts: each crop's eight frames on the sheet
			Wire.Out parts = new Wire.Out(55).s(CROPS.size() * 8);
			for (int i = 0; i < CROPS.size() * 8; i++)
				parts.s(i).s(0).b(i % 8 * 16).b(i / 8 * 16).b(16).b(16);
			s.send(parts);
			return true;
		case 56:
			s.send(catalog());
			return true;
		case 60:
			s.send(inventory(farm(me)));
			return true;
		case 50: // the farm village; a caught thief's leave that crossed the arrest is held
			m.in.readByte();
			m.in.readByte();
			if (!caught.remove(s))
				village(s);
			return true;
		case 61:
			enter(s, m.in.readInt());
			return true;
		case 76: // own move on a farm: to the others there
			s.x = m.in.readShort();
			s.y = m.in.readShort();
			int facing = m.in.readByte();
			for (Session o : server.others(s))
				o.send(new Wire.Out(76).i(me).s(s.x).s(s.y).b(facing));
			return true;
		case 77: // chat on a farm: to everyone there, the speaker too
			Wire.Out line = new Wire.Out(77).i(me).u(m.in.readUTF());
			s.send(line);
			for (Session o : server.others(s))
				o.send(line);
			return true;
		default:
			return jobs(s, m);
		}
	}

	/** The farm's jobs; each is answered from the farm state. */
	private synchronized boolean jobs(Session s, Wire.Msg m) throws IOException {
		GameServer.Account a = s.account;
		State own = farm(a.id);
		switch (m.id) {
		case 62: { // buy seeds or items
			int id = m.in.readShort(), count = m.in.readByte(), currency = m.in.readByte();
			Crop c = crop(id);
			Item it = item(id);
			int unit = c != null ? (currency == 1 ? c.coins() : c.gold()) : it != null ? (currency == 1 ? it.coins() : it.gold()) : -1;
			boolean ok = unit >= 0 && count > 0 && pay(s, own, currency, unit * count);
			if (ok)
				(c != null ? own.seeds : own.items).merge(id, count, Integer::sum);
			s.send(new Wire.Out(62).s(id).b(ok ? count : 0).i(currency == 1 ? own.balance : a.gold).b(currency));
			return true;
		}
		case 71: { // buy an animal
			int id = m.in.readByte(), currency = m.in.readByte();
			Kind k = kind(id);
			if (k != null && pay(s, own, currency, currency == 1 ? k.coins() : k.gold()))
				own.animals.add(new Animal(id, clock));
			s.send(new Wire.Out(71).b(id).i(currency == 1 ? own.balance : a.gold).b(currency));
			return true;
		}
		case 63: { // sell all of one product
			int key = m.in.readShort();
			int n = own.products.getOrDefault(key, 0);
			int money = n * price(key);
			own.products.remove(key);
			own.balance += money;
			s.send(new Wire.Out(63).i(money).i(own.balance).s(key));
			return true;
		}
		case 64: { // plant a seed, or clear a plot (-1)
			int farmId = m.in.readInt(), index = m.in.readByte(), seed = m.in.readByte();
			Plot p = plot(farmId, index);
			if (farmId != a.id || p == null)
				return true;
			if (seed == -1) {
				p.crop = -1;
				return true;
			}
			if (p.crop != -1 || own.seeds.getOrDefault(seed, 0) <= 0)
				return true;
			take(own.seeds, seed);
			p.crop = seed;
			p.plantedAt = p.wateredAt = clock;
			p.stolen = 0;
			p.harvested = p.sprayed = false;
			s.send(new Wire.Out(64).i(farmId).b(index).b(seed));
			return true;
		}
		case 65: // water (100) or use an item on a plot or an animal
			use(s, own, m.in.readInt(), m.in.readByte(), m.in.readShort());
			return true;
		case 66: // harvest, or steal on another's farm
			harvest(s, own, m.in.readInt(), m.in.readByte());
			return true;
		case 69: // the price of one more plot
			m.in.readInt();
			s.send(new Wire.Out(69).u(own.plots.size() >= MAX_PLOTS ? "Your farm is full."
					: "Buy land: " + LAND_COINS + " Coin or " + LAND_GOLD + " gold ?"));
			return true;
		case 70: { // buy the plot: 1 from the farm balance, 2 in gold
			int farmId = m.in.readInt(), currency = m.in.readByte();
			boolean ok = farmId == a.id && own.plots.size() < MAX_PLOTS
					&& pay(s, own, currency, currency == 1 ? LAND_COINS : LAND_GOLD);
			if (ok)
				own.plots.add(new Plot());
			s.send(new Wire.Out(70).i(farmId).i(currency == 1 ? own.balance : a.gold).b(currency)
					.u(ok ? "You have " + own.plots.size() + " plots." : "You cannot buy land now."));
			return true;
		}
		case 72: { // ask to sell an animal
			int farmId = m.in.readInt(), id = m.in.readByte();
			Animal an = animal(farmId, id);
			if (farmId == a.id && an != null)
				s.send(new Wire.Out(72).b(id).u("Sell the " + kind(an.kind).name() + " for " + value(an) + " Coins ?"));
			else
				s.send(new Wire.Out(-9).u("You can only sell your own animals."));
			return true;
		}
		case 73: { // sell it
			int farmId = m.in.readInt(), id = m.in.readByte();
			Animal an = animal(farmId, id);
			if (farmId == a.id && an != null) {
				own.balance += value(an);
				own.animals.set(id, null);
				s.send(new Wire.Out(73).i(farmId).b(id).i(own.balance));
			}
			return true;
		}
		case 74: { // collect (or steal) an animal's products
			int farmId = m.in.readInt(), id = m.in.readByte();
			Animal an = animal(farmId, id);
			int ready = an == null ? 0 : ready(an);
			int n = farmId == a.id ? ready : Math.min(ready, 1);
			if (n > 0) {
				an.collectedAt = clock;
				own.products.merge(an.kind, n, Integer::sum);
			}
			s.send(new Wire.Out(74).b(id).s(n));
			return true;
		}
		default:
			return false;
		}
	}

	/** Takes a price from the farm balance (1) or the gold (2); says so when it is not there. */
	private boolean pay(Session s, State f, int currency, int price) throws IOException {
		GameServer.Account a = s.account;
		int have = currency == 1 ? f.balance : currency == 2 ? a.gold : -1;
		if (have < price) {
			s.send(new Wire.Out(-9).u("not enough money"));
			return false;
		}
		if (currency == 1)
			f.balance -= price;
		else
			a.gold -= price;
		return true;
	}

	private static void take(Map<Integer, Integer> store, int key) {
		if (store.merge(key, -1, Integer::sum) <= 0)
			store.remove(key);
	}

	private Plot plot(int farmId, int index) {
		if (server.account(farmId) == null)
			return null;
		List<Plot> plots = farm(farmId).plots;
		return index >= 0 && index < plots.size() ? plots.get(index) : null;
	}

	private Animal animal(int farmId, int id) {
		if (server.account(farmId) == null)
			return null;
		List<Animal> list = farm(farmId).animals;
		return id >= 0 && id < list.size() ? list.get(id) : null;
	}

	private static int price(int key) {
		Crop c = crop(key);
		Kind k = kind(key);
		return c != null ? c.sellPrice() : k != null ? k.productPrice() : 0;
	}

	/** What an animal fetches: its coin price less a fifth. */
	private static int value(Animal an) {
		return kind(an.kind).coins() * 4 / 5;
	}

	/** Products waiting on an animal: one per product period since the last collect, at most 3. */
	int ready(Animal an) {
		int hours = kind(an.kind).productHours();
		return hours == 0 ? 0 : (int) Math.min(3, (clock - an.collectedAt) / (hours * 60L));
	}

	boolean ripe(Plot p) {
		Crop c = crop(p.crop);
		long age = clock - p.plantedAt;
		return c != null && !p.harvested && age >= c.growHours() * 60L && age - c.growHours() * 60L <= c.ripeHours() * 60L;
	}

	private void use(Session s, State own, int farmId, int target, int itemId) throws IOException {
		Item it = item(itemId);
		if (itemId == 100 || it != null && it.forWhom() == 0) { // on a plot
			Plot p = plot(farmId, target);
			if (p == null || p.crop == -1 || itemId != 100 && own.items.getOrDefault(itemId, 0) <= 0)
				return;
			if (itemId == 100)
				p.wateredAt = clock;
			else if (it.use() == 7)
				p.sprayed = true;
			else
				p.plantedAt -= crop(p.crop).growHours() * 12L;
			if (itemId != 100) {
				take(own.items, itemId);
				s.send(new Wire.Out(65).b(0).s(itemId));
			}
			Wire.Out redraw = plotState(new Wire.Out(78).b(target), p);
			s.send(redraw);
			for (Session o : server.others(s))
				o.send(redraw);
			return;
		}
		Animal an = animal(farmId, target);
		if (it == null || an == null || own.items.getOrDefault(itemId, 0) <= 0)
			return;
		take(own.items, itemId);
		if (it.use() == 5) {
			an.fedAt = clock;
			an.hp = 100;
		} else
			an.sick = false;
		s.send(new Wire.Out(65).b(0).s(itemId));
		s.send(animalState(new Wire.Out(79).b(target), an));
	}

	private void harvest(Session s, State own, int farmId, int index) throws IOException {
		Plot p = plot(farmId, index);
		if (p == null || !ripe(p))
			return;
		if (farmId == s.account.id) {
			int n = YIELD - p.stolen;
			p.harvested = true;
			own.products.merge(p.crop, n, Integer::sum);
			s.send(new Wire.Out(66).b(index).s(n));
			return;
		}
		// A thief: the owner's dogs catch one by their strength and chance.
		for (Animal an : farm(farmId).animals)
			if (an != null && kind(an.kind).tier() == 3 && random.nextInt(100) < strength(an)) {
				caught.add(s);
				s.send(new Wire.Out(67).i(farmId));
				return;
			}
		int n = Math.min(YIELD / 2 - p.stolen, 1 + random.nextInt(2));
		if (n <= 0) {
			s.send(new Wire.Out(66).b(index).s(0));
			return;
		}
		p.stolen += n;
		own.products.merge(p.crop, n, Integer::sum);
		s.send(new Wire.Out(66).b(index).s(n));
	}

	/** A dog's strength: its health less ten for each hour since it was fed, at least 20. */
	int strength(Animal dog) {
		return (int) Math.max(20, dog.hp - (clock - dog.fedAt) / 60 * 10);
	}

	private void village(Session s) throws IOException {
		s.leave();
		s.area = 25;
		s.sub = 0;
		s.x = VILLAGE_X;
		s.y = VILLAGE_Y;
		List<Session> here = server.others(s);
		Wire.Out reply = new Wire.Out(50).b(25).b(0).s(s.x).s(s.y).b(here.size());
		for (Session o : here) {
			List<Integer> worn = new ArrayList<>(o.account.worn);
			reply.i(o.account.id).u(o.account.name).b(worn.size());
			for (int code : worn)
				reply.s(code);
			reply.s(o.x).s(o.y).b(0);
		}
		for (int i = 0; i < here.size() * 2; i++)
			reply.b(0);
		for (int i = 0; i < here.size(); i++)
			reply.s(0);
		s.send(reply.b(0));
	}

	/**
	 * 61: a farm's contents; -1 when there is no such farm or its owner does not count the player
	 * a friend. The player is then on that farm.
	 */
	private synchronized void enter(Session s, int farmId) throws IOException {
		GameServer.Account owner = server.account(farmId);
		if (owner == null || farmId != s.account.id && !owner.friends.contains(s.account.id)) {
			s.send(new Wire.Out(61).i(-1).b(0).b(0));
			return;
		}
		s.area = 24;
		s.sub = farmId;
		State f = farm(farmId);
		Wire.Out m = new Wire.Out(61).i(farmId).b(f.plots.size());
		for (Plot p : f.plots) {
			m.b(p.crop);
			if (p.crop != -1)
				plotState(m, p);
		}
		m.b(f.animals.size());
		for (Animal an : f.animals)
			if (an == null)
				m.b(-1);
			else
				animalState(m.b(an.kind), an);
		s.send(m.b(0).b(0));
	}

	/** A plot as 61 and 78 give it: age in minutes, water, stolen (100 harvested), dry, pests, weeds. */
	private Wire.Out plotState(Wire.Out m, Plot p) throws IOException {
		if (m.id == 78)
			m.b(p.crop);
		long age = Math.min(Short.MAX_VALUE, clock - p.plantedAt);
		long dry = clock - p.wateredAt;
		return m.s((int) age).b((int) Math.max(0, 100 - dry)).b(p.harvested ? 100 : p.stolen).z(dry >= 60)
				.z(!p.sprayed && age >= 30).z(false);
	}

	/** An animal as 61 and 79 give it: minutes since the last collect, health, products, hungry, sick. */
	private Wire.Out animalState(Wire.Out m, Animal an) throws IOException {
		if (m.id == 79)
			m.b(an.kind);
		return m.i((int) Math.min(Integer.MAX_VALUE, clock - an.collectedAt)).b(kind(an.kind).tier() == 3 ? strength(an) : an.hp)
				.b(1).b(ready(an)).z(clock - an.fedAt >= 120).z(an.sick).z(false);
	}

	/** 60: the store (seeds; products; balance; items; no stock). */
	private Wire.Out inventory(State f) throws IOException {
		synchronized (this) {
			Wire.Out m = new Wire.Out(60).b(f.seeds.size());
			f.seeds.forEach((k, n) -> write(m, k, n, false));
			m.b(f.products.size());
			f.products.forEach((k, n) -> write(m, k, n, false));
			m.i(f.balance).b(0).b(0).b(f.items.size());
			f.items.forEach((k, n) -> write(m, k, n, true));
			return m.b(0);
		}
	}

	private static void write(Wire.Out m, int key, int n, boolean shortKey) {
		try {
			if (shortKey)
				m.s(key);
			else
				m.b(key);
			m.s(n);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 56: crops, animals and items. */
	private static Wire.Out catalog() throws IOException {
		Wire.Out m = new Wire.Out(56).s(CROPS.size());
		for (Crop c : CROPS) {
			m.b(8).u(c.name()).b(0).b(0).s(c.growHours()).s(c.ripeHours()).s(c.coins()).s(c.sellPrice()).s(0);
			for (int f = 0; f < 8; f++)
				m.s(c.id() * 8 + f);
		}
		m.s(0);
		for (Crop c : CROPS)
			m.s(c.gold());
		m.s(KINDS.size());
		for (Kind k : KINDS) {
			m.b(k.id()).u(k.name()).u("A " + k.name().toLowerCase() + " for the farm").i(k.coins()).s(k.gold())
					.s(k.productHours()).s(k.productPrice());
			for (int i = 0; i < 3; i++)
				m.s(9000 + k.id() * 10 + i);
			m.b(1);
			m.write(new byte[36]);
			m.b(k.tier()).s(0).s(k.tier() == 3 ? -1 : 9000 + k.id() * 10 + 5).s(0);
		}
		m.b(ITEMS.size());
		for (Item it : ITEMS)
			m.s(it.id()).s(9500 + it.id()).b(it.forWhom()).b(it.use()).u(it.name()).s(it.coins()).s(it.gold());
		return m.b(0);
	}

	/** The crops' sheet: a row of eight 16 x 16 frames a crop, growing from a seed to ripe, withered, icon. */
	private static Png sheet() {
		Png png = new Png(128, 16 * CROPS.size());
		for (Crop c : CROPS) {
			int y = c.id() * 16, colour = c.id() == 0 ? 0xF08020 : 0xF0D020;
			for (int f = 0; f < 6; f++) {
				int h = 3 + f * 2;
				png.fill(f * 16 + 6, y + 16 - h, 4, h, 0x30A030);
				if (f == 5)
					png.fill(f * 16 + 4, y + 2, 8, 5, colour);
			}
			png.fill(6 * 16 + 5, y + 10, 6, 6, 0x806030);
			png.fill(7 * 16 + 2, y + 2, 12, 12, colour);
		}
		return png;
	}
}
