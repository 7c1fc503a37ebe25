/*
 * Stand-in for the game's server (not part of the client): what players do to each other and
 * what the server offers them in the walking areas. It keeps, per account, the container, the
 * game record and the daily gift; a seller who stands in Downtown with his stock; the votes.
 * It answers the player menu (59 beat, kiss and gifts, 58 items, -22 a player's detail), 34 a record, the own panel
 * (-47, -48 move and use, -36 remove, -53 upgrade, -70 a held pet's health), the server's
 * shortcuts (-83), the area menu and tile 49 (-61), quests (-49), the answers to its menus and
 * dialogs (-59, -77, -78) and "information" (-55), and sends its notices (-8 and the others).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Players implements GameServer.Part {
	/** What the stand-in keeps of an account beyond GameServer.Account. */
	public static final class Record {
		/** Element ids in the container, with how much of each is used up (percent). */
		public final List<int[]> container = new ArrayList<>();
		public int capacity = 4, wins, losses, draws, giveUps, experience;
		public boolean giftTaken;
		/** The health of the pet when it was put on. */
		public int petHealth = 100;
	}

	/** The seller who stands in Downtown: his id (above 2000000000), name, place and stock. */
	public static final int SELLER = 2000000001, SELLER_AREA = 9;
	static final String SELLER_NAME = "Sam";
	/** The puppy: an element worn as a held pet (slot -1). */
	static final int PET = 14;
	/** Element ids the seller sells; what he buys he pays half the price for. */
	public final List<Integer> stock = new ArrayList<>(List.of(12, 13, 14));
	/** The seller's grid as last sent to each account: -78 reads its index against it. */
	private final Map<Integer, List<Integer>> stalls = new java.util.concurrent.ConcurrentHashMap<>();
	/** The gift prices behind the gift buttons: interaction 0 ("10.000") and 102 ("2.000"). */
	static final int GIFT_BIG = 10000, GIFT_SMALL = 2000;
	/** The shortcuts the login hands out: name, and what each opens. */
	static final String[] SHORTCUTS = {"News", "Daily gift", "Lucky number", "Help", "Vote", "Fan page", "Send a card"};
	static final String[] HELP = {"Walking", "Friends", "Money"};
	static final String[] PLACES = {"Green Park", "Downtown", "Fishing Area"};
	static final int HELP_LIST = 7, LUCKY_LIST = 8, VOTE = 9;
	/** Upgrading the container costs this and gives two more places. */
	static final int UPGRADE_PRICE = 1000, DAILY_GIFT = 200;

	private final GameServer server;
	private final Map<Integer, Record> records = new HashMap<>();
	public final int[] votes = new int[PLACES.length];

	Players(GameServer server) {
		this.server = server;
	}

	/** The account's record; alice starts with a teddy bear and a puppy in her container. */
	public synchronized Record record(GameServer.Account a) {
		return records.computeIfAbsent(a.id, k -> {
			Record r = new Record();
			if (a.name.equals("alice")) {
				r.container.add(new int[] {12, 0});
				r.container.add(new int[] {14, 20});
			}
			r.wins = a.id % 7;
			r.losses = a.id % 5;
			return r;
		});
	}

	/** The shortcut part of the login reply (-4): offset, name, position. */
	static void shortcuts(Wire.Out m) throws IOException {
		m.b(SHORTCUTS.length);
		for (int i = 0; i < SHORTCUTS.length; i++)
			m.s(i).u(SHORTCUTS[i]).s(i);
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		switch (m.id) {
		case -55: // "information" from the city map: a page about the account
			if (m.in.readByte() == 6)
				s.send(page("information", about(s.account)));
			return true;
		case -70: // a held pet's health: how used it was when put on
			int who = m.in.readInt();
			GameServer.Account owner = server.account(who);
			if (owner != null && owner.worn.contains(PET))
				s.send(new Wire.Out(-70).i(who).b(100 - record(owner).petHealth));
			return true;
		case -84: // an effect's picture and frames: a square that blinks
			byte[] png = new Png(16, 16).fill(0, 0, 16, 16, 0xFFD700).bytes();
			Wire.Out effect = new Wire.Out(-84).b(1).b(m.in.readByte()).s(png.length);
			effect.write(png);
			s.send(effect.b(1).b(0).b(0).b(0).b(16).b(16).b(2).b(1).b(0).b(0).b(0).b(1).b(4).b(4).b(0).b(2).b(0).b(1));
			return true;
		case -59: // a choice of a server menu (-59) or the number of an input box (-60)
			choice(s, m.in.readInt(), m.in.readByte(), m.in.readByte());
			return true;
		case -77: // the answer to an options dialog
			int id = m.in.readInt();
			m.in.readByte();
			int option = m.in.readByte();
			if (id == VOTE && option >= 0 && option < PLACES.length)
				s.send(new Wire.Out(-9).u("Thank you. " + PLACES[option] + " has " + ++votes[option] + " votes."));
			return true;
		case -53: // 0 upgrade the container; 1 yes to the daily gift question
			if (m.in.readByte() == 0)
				upgrade(s);
			else
				dailyGift(s);
			return true;
		default:
		}
		if (s.service != 9)
			return false;
		switch (m.id) {
		case 50: // entering: the areas answer; the seller stands downtown; a ticker for the others
			server.areas.handle(s, m);
			if (s.area == SELLER_AREA)
				s.send(seller());
			server.areas.toOthers(s, new Wire.Out(-8).u(s.account.name + " came in."));
			return true;
		case 59: // beat, kiss or a gift to a player
			interact(s, m.in.readInt(), m.in.readShort());
			return true;
		case 58: // an item for a player, paid in coins (1) or gold (2)
			giveItem(s, m.in.readInt(), m.in.readShort(), m.in.readByte());
			return true;
		case -22: // a player's detail: the seven stats that -4 gives the own player
			GameServer.Account p = server.account(m.in.readInt());
			if (p != null)
				s.send(new Wire.Out(-22).i(p.id).b(p.harass).b(p.happy).b(p.healthy).b(p.stylish).b(p.levelPercent)
						.b(p.level).b(p.friendly));
			return true;
		case 34: // a player's record
			GameServer.Account a = server.account(m.in.readInt());
			if (a == null) {
				s.send(new Wire.Out(34).i(-1));
				return true;
			}
			Record r = record(a);
			s.send(new Wire.Out(34).i(a.id).u(a.name).i(a.coins).s(0).i(r.experience).i(r.wins).i(r.losses).i(r.draws)
					.i(r.giveUps));
			return true;
		case -47: // the own panel: the container
			s.send(container(s.account));
			return true;
		case -48: // 0: a worn item to the container; 1: a container item to wear
			short code = m.in.readShort();
			if (m.in.readByte() == 0)
				store(s, code);
			else
				use(s, code);
			return true;
		case -36: // leave an item: 0 worn, 1 from the container
			short item = m.in.readShort();
			if (m.in.readByte() == 0) {
				if (s.account.worn.remove((Integer) (int) item))
					server.areas.toOthers(s, new Wire.Out(-36).i(s.account.id).s(item));
			} else
				record(s.account).container.removeIf(c -> c[0] == item);
			return true;
		case -83: // a shortcut, with the selected player or -1
			shortcut(s, m.in.readShort(), m.in.readInt());
			return true;
		case -61: // the area menu's "Help" and "Gift counter", tile 49 (1, 3), or "trade" with the seller
			return action(s, m.in.readInt());
		case -49: // a quest taken
			int questCode = m.in.readByte();
			for (DataSet.Quest q : DataSet.QUESTS)
				if (q.code() == questCode) {
					record(s.account).experience += 10;
					s.send(new Wire.Out(-9).u("You took the quest " + q.name() + ". " + q.description()));
				}
			return true;
		case -78: // an entry of a server grid: the seller's stock, bought with coins, or gold for a gold price
			int seller = m.in.readInt();
			m.in.readByte();
			int index = m.in.readShort();
			List<Integer> stall = stalls.get(s.account.id);
			if (seller == SELLER && stall != null && index >= 0 && index < stall.size()) {
				DataSet.Wearable w = DataSet.wearable(stall.get(index));
				if (!stock.contains(w.id()))
					s.send(new Wire.Out(-9).u(SELLER_NAME + " has no " + w.name() + " left."));
				else if (server.shops.buy(s, w.id(), w.coins() > 0 ? 1 : 2)) // bought as in a shop: -24
					stock.remove((Integer) w.id());
			}
			return true;
		default:
			return false;
		}
	}

	/** The seller as 51 lists a player who arrives. */
	private Wire.Out seller() throws IOException {
		List<Integer> worn = DataSet.defaultOutfit(0);
		Wire.Out m = new Wire.Out(51).i(SELLER).u(SELLER_NAME).b(worn.size());
		for (int code : worn)
			m.s(code);
		return m.s(3 * 24 + 12).s(6 * 24 + 12).b(0).b(0);
	}

	/** 59: 100 beat and 101 kiss are shown to all; 0 and 102 are gifts paid in coins. */
	private void interact(Session s, int target, int action) throws IOException {
		Session to = server.sessionOf(target);
		if (to == null || to.area != s.area || to.sub != s.sub) {
			s.send(new Wire.Out(59).i(s.account.id).i(target).s(-1).u("That player is not here."));
			return;
		}
		int price = action == 0 ? GIFT_BIG : action == 102 ? GIFT_SMALL : 0;
		if (s.account.coins < price) {
			s.send(new Wire.Out(59).i(s.account.id).i(target).s(-1).u("A gift of " + price + " coins is more than you have."));
			return;
		}
		s.account.coins -= price;
		to.account.coins += price / 2;
		if (action == 101)
			to.account.happy = Math.min(100, to.account.happy + 5);
		if (action == 100)
			to.account.healthy = Math.max(0, to.account.healthy - 10);
		// the value is how many frames both hold the pose
		server.areas.toAll(s, new Wire.Out(59).i(s.account.id).i(target).s(action).s(20));
		if (price > 0) {
			s.send(new Wire.Out(-33).i(-price).b(1));
			to.send(new Wire.Out(-33).i(price / 2).b(1));
			// the gift sparkles over the one who got it: effect 1 on a player, for two seconds
			server.areas.toAll(s, new Wire.Out(-84).b(0).b(1).b(0).b(1).s(2000).b(0).i(target));
		}
		// the one who was kissed or beaten shows it: its effect id, and its pose moves
		if (action == 100 || action == 101)
			server.areas.toAll(s, new Wire.Out(-82).i(target).s(action - 99));
		if (action == 100)
			server.areas.toAll(s, new Wire.Out(-85).i(target).b(2).b(0).s(5).s(0).b(0).s(0).s(30));
	}

	/**
	 * 58: the item goes into the target's container (a gift); the price comes off the coins (1) or
	 * the gold (2).
	 */
	private void giveItem(Session s, int target, int item, int currency) throws IOException {
		GameServer.Account a = s.account;
		DataSet.Wearable w = DataSet.wearable(item);
		GameServer.Account to = server.account(target);
		String error = w == null || to == null ? "No such item." : null;
		int price = w == null ? 0 : currency == 2 ? w.gold() : w.coins();
		if (error == null && (price <= 0 || (currency == 2 ? a.gold : a.coins) < price))
			error = "You cannot pay for " + w.name() + ".";
		if (error == null && record(to).container.size() >= record(to).capacity)
			error = "The container of " + to.name + " is full.";
		if (error != null) {
			s.send(new Wire.Out(58).i(a.id).i(target).s(-1).u(error).i(0).b(0));
			return;
		}
		if (currency == 2)
			a.gold -= price;
		else
			a.coins -= price;
		record(to).container.add(new int[] {item, 0});
		s.send(new Wire.Out(58).i(a.id).i(target).s(item).i(currency == 2 ? a.gold : a.coins).b(currency));
		server.areas.toOthers(s, new Wire.Out(58).i(a.id).i(target).s(item).i(0).b(0));
	}

	private Wire.Out container(GameServer.Account a) throws IOException {
		List<int[]> list = record(a).container;
		Wire.Out m = new Wire.Out(-47).s(list.size());
		for (int[] c : list)
			m.s(c[0]).b(c[1]).u(DataSet.name(c[0]));
		return m;
	}

	/** -48 [code, 0]: a worn item goes to the container; everyone there sees it taken off. */
	private void store(Session s, int code) throws IOException {
		Record r = record(s.account);
		if (!s.account.worn.contains(code) || r.container.size() >= r.capacity) {
			s.send(new Wire.Out(-9).u(r.container.size() >= r.capacity ? "Your container is full." : "You do not wear that."));
			return;
		}
		s.account.worn.remove((Integer) code);
		r.container.add(new int[] {code, 0});
		server.areas.toAll(s, new Wire.Out(-48).i(s.account.id).s(code));
		s.send(container(s.account));
	}

	/**
	 * -48 [code, 1]: a container item is put on (what was worn in its slot goes to the
	 * container); a used item wears out by a quarter each time and is gone at 100.
	 */
	private void use(Session s, int code) throws IOException {
		Record r = record(s.account);
		int[] entry = null;
		for (int[] c : r.container)
			if (c[0] == code)
				entry = c;
		DataSet.Wearable w = DataSet.wearable(code);
		if (entry == null || w == null) {
			s.send(new Wire.Out(-9).u("That is not in your container."));
			return;
		}
		r.container.remove(entry);
		for (Integer old : new ArrayList<>(s.account.worn))
			if (DataSet.wearable(old) != null && DataSet.wearable(old).slot() == w.slot()) {
				s.account.worn.remove(old);
				r.container.add(new int[] {old, 0});
			}
		s.account.worn.add(code);
		server.areas.toAll(s, new Wire.Out(-48).i(s.account.id).s(code));
		if (code == PET)
			r.petHealth = 100 - entry[1];
		s.send(container(s.account));
	}

	private void upgrade(Session s) throws IOException {
		Record r = record(s.account);
		if (s.account.coins < UPGRADE_PRICE) {
			s.send(new Wire.Out(-53).b(1).u("The upgrade costs " + UPGRADE_PRICE + " coins."));
			return;
		}
		s.account.coins -= UPGRADE_PRICE;
		r.capacity += 2;
		s.send(new Wire.Out(-33).i(-UPGRADE_PRICE).b(1));
		s.send(new Wire.Out(-53).b(1).u("Your container holds " + r.capacity + " items now."));
	}

	private void dailyGift(Session s) throws IOException {
		Record r = record(s.account);
		if (r.giftTaken) {
			s.send(new Wire.Out(-10).u("You took today's gift already."));
			return;
		}
		r.giftTaken = true;
		s.account.coins += DAILY_GIFT;
		s.send(new Wire.Out(-33).i(DAILY_GIFT).b(1));
		s.send(new Wire.Out(-9).u("You got " + DAILY_GIFT + " coins."));
	}

	/** -83: each shortcut opens one of the server's notices, menus or dialogs. */
	private void shortcut(Session s, int offset, int target) throws IOException {
		GameServer.Account a = s.account;
		switch (offset) {
		case 0:
			s.send(page("News", news()));
			break;
		case 1:
			s.send(record(a).giftTaken ? new Wire.Out(-10).u("You took today's gift already.")
					: new Wire.Out(-53).b(0).u("Take today's gift of " + DAILY_GIFT + " coins?"));
			break;
		case 2:
			s.send(new Wire.Out(-60).i(LUCKY_LIST).b(0).u("Your lucky number (0-9)?").b(0));
			break;
		case 3:
			s.send(menu(HELP_LIST, HELP));
			break;
		case 4:
			Wire.Out vote = new Wire.Out(-77).i(VOTE).b(0).u("The nicest place?").b(PLACES.length);
			for (String p : PLACES)
				vote.u(p);
			s.send(vote);
			break;
		case 5:
			s.send(new Wire.Out(-7).u("Visit the fan page?").u("http://127.0.0.1:" + server.port() + "/fans"));
			break;
		case 6:
			GameServer.Account to = server.account(target);
			s.send(new Wire.Out(-54).u("Send a card to " + (to == null ? "a friend" : to.name) + " by SMS?")
					.u("CARD " + (to == null ? a.name : to.name)).u("sms://8000"));
			break;
		default:
		}
	}

	/**
	 * -61: 0 the area menu's "Daily news", 1 its "Help" (and tile 49 on levels 10 and 19: the
	 * shortcuts, -83), 2 its "Gift counter" and 3 tile 49 elsewhere (a grid of the gifts), the
	 * seller's id (his stock, a grid whose entries ask and send -78).
	 */
	private boolean action(Session s, int value) throws IOException {
		if (value == SELLER) {
			List<Integer> stall = List.copyOf(stock);
			stalls.put(s.account.id, stall);
			Wire.Out m = new Wire.Out(-78).b(0).i(SELLER).b(3).u(SELLER_NAME + "'s stall").s(stall.size());
			for (int code : stall) {
				DataSet.Wearable w = DataSet.wearable(code);
				m.s(code).u("Buy " + w.name() + " for " + (w.coins() > 0 ? w.coins() + " coins?" : w.gold() + " gold?"));
			}
			s.send(stock.isEmpty() ? new Wire.Out(-9).u(SELLER_NAME + " has sold out.") : m);
		} else if (value == 3) {
			List<Integer> gifts = new ArrayList<>();
			for (DataSet.Wearable w : DataSet.WEARABLES)
				if (w.shop() == 3)
					gifts.add(w.id());
			Wire.Out m = new Wire.Out(-49).b(3).u("Gift counter").s(gifts.size());
			for (int code : gifts)
				m.s(code);
			s.send(m);
		} else if (value == 1) {
			Wire.Out m = new Wire.Out(-83);
			shortcuts(m);
			s.send(m);
		} else
			return false; // the others' entries (Daily news, Lucky wheel) and tile 49 on level 13
		return true;
	}

	/** -59 answers: a help page (sent as the -81 page the client keeps), or the lucky number. */
	private void choice(Session s, int list, int tab, int index) throws IOException {
		if (list == HELP_LIST && index >= 0 && index < HELP.length) {
			Wire.Out m = new Wire.Out(-81).u(list + "-" + tab + "-" + index).u(HELP[index]).i(-1).b(0).b(0).s(1);
			m.s(0).u(HELP[index]).u(help(index));
			s.send(m.b(0));
		} else if (list == LUCKY_LIST) {
			int lucky = server.sessions.size() * 3 % 10;
			s.send(new Wire.Out(-9).u(index == lucky ? "Lucky you: " + lucky + " it is." : "Not this time: it was " + lucky + "."));
		}
	}

	private static String help(int index) {
		return index == 0 ? "Tap the ground to walk there." : index == 1 ? "Select a player, then trade > Add friend."
				: "Coins come from gifts and the daily gift.";
	}

	/** -59: a menu of options. */
	private static Wire.Out menu(int list, String[] options) throws IOException {
		Wire.Out m = new Wire.Out(-59).i(list).b(0).b(options.length);
		for (String o : options)
			m.u(o);
		return m;
	}

	/** -58: a page with the stand-in's picture 1 at its top. */
	private static Wire.Out page(String title, String text) throws IOException {
		Wire.Msg image = new Wire.Msg(-80, DataSet.image(1).bytes());
		image.in.readShort();
		byte[] png = new byte[image.in.readShort()];
		image.in.readFully(png);
		Wire.Out m = new Wire.Out(-58).b(1).s(1).s(png.length);
		m.write(png);
		return m.u(title).u("\u00b51,17,0\u00b5" + text);
	}

	private String about(GameServer.Account a) {
		Record r = record(a);
		return a.name + ": " + a.coins + " coins, " + a.gold + " gold, level " + a.level + ", " + a.friends.size()
				+ " friends, " + r.container.size() + " of " + r.capacity + " places in the container.";
	}

	private String news() {
		StringBuilder b = new StringBuilder("Online now:");
		synchronized (server.sessions) {
			for (Session o : server.sessions)
				if (o.account != null)
					b.append(' ').append(o.account.name);
		}
		int nicest = 0;
		for (int i = 1; i < votes.length; i++)
			if (votes[i] > votes[nicest])
				nicest = i;
		return b.append(". The nicest place so far: ").append(PLACES[nicest]).append('.').toString();
	}
}
