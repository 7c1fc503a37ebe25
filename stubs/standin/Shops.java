/*
 * Stand-in for the game's server (not part of the client): the clothes shops (-24), the lucky
 * wheel (its grid from the area menu, then -64), the recharge list (-23) with its refusals (-56,
 * -76), and the money transfer between the main and the farm account (75). Billing is never
 * credited: the stand-in has no payment gateway, so a scratch card or a server recharge is
 * refused and an SMS recharge brings nothing.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Shops implements GameServer.Part {
	/** A prize of the wheel: kind (0 nothing, 1 item, 2 coins, 3 xp, 4 gold), the item or amount, days of an item (-1 forever), weight. */
	record Prize(int kind, int value, int days, int weight) {}

	static final List<Prize> PRIZES = List.of(
			new Prize(1, 7, 7, 1),
			new Prize(1, 8, -1, 1),
			new Prize(2, 500, 0, 4),
			new Prize(2, 2000, 0, 2),
			new Prize(3, 50, 0, 3),
			new Prize(4, 2, 0, 1),
			new Prize(0, 0, 0, 3));

	/** An item an account won on the wheel: the element and its days (-1 forever). */
	public record Won(int item, int days) {}

	/** The entries of the recharge list: label, hint (what the client does with it) and note. */
	public static String[][] recharge(GameServer server) {
		String web = server.listUrl().replace("servers.txt", "recharge?user=@username");
		return new String[][] {
				{"SMS: 10000 coins", "AV NAP @username", "8100"},
				{"Scratch card", "insert number Scratch card", ""},
				{"Coins for gold", "ServerNap:GOLD 1", ""},
				{"Recharge page", web, ""}};
	}

	private final GameServer server;
	private final Random random = new Random();
	/** What each account (by id) won on the wheel, and its xp from the wheel. */
	public final Map<Integer, List<Won>> won = new HashMap<>();
	public final Map<Integer, Integer> xp = new HashMap<>();
	/** The recharge texts that reached the stand-in (-56 messages, -76 texts), all refused. */
	public final List<String> refused = new ArrayList<>();

	Shops(GameServer server) {
		this.server = server;
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		switch (m.id) {
		case -24: // buy in a clothes shop: item, 1 coins or 2 gold
			buy(s, m.in.readShort(), m.in.readByte());
			return true;
		case -61: // the area menu's "Lucky wheel" entry opens the grid of the lucky-draw items
			// (the Fishing Area's action tile sends the same value, and keeps its meaning there)
			m.in.mark(4);
			if (s.service != 9 || s.area == 13 || m.in.readInt() != List.of(DataSet.AREA_MENU).indexOf("Lucky wheel")) {
				m.in.reset();
				return false;
			}
			List<Integer> draws = DataSet.luckyDraws();
			Wire.Out grid = new Wire.Out(-49).b(99).u("Lucky Draw").s(draws.size());
			for (int id : draws)
				grid.s(id);
			s.send(grid);
			return true;
		case -64: // the wheel: the lucky-draw item and the pointer's swing
			spin(s, m.in.readShort(), m.in.readShort());
			return true;
		case -23: // the recharge list
			Wire.Out list = new Wire.Out(-23);
			for (String[] e : recharge(server))
				list.u(e[0]).u(e[1]).u(e[2]);
			s.send(list);
			return true;
		case -56: // a scratch card: message, serial, card number
			String message = m.in.readUTF(), serial = m.in.readUTF();
			refused.add(message + " " + serial + " " + m.in.readUTF());
			s.send(new Wire.Out(-9).u("Card " + serial + " was not accepted: there is no payment gateway here."));
			return true;
		case -76: // a recharge through the server
			String text = m.in.readUTF();
			refused.add(text);
			s.send(new Wire.Out(-9).u("\"" + text + "\" was not done: there is no payment gateway here."));
			return true;
		case 75: // on the farm: an amount from the main account to the farm's (1) or back (0)
			if (s.service != 10)
				return false;
			transfer(s, m.in.readInt(), m.in.readByte() == 1);
			return true;
		default:
			return false;
		}
	}

	/** 75: the amount moves between the account's coins and its farm balance, if it is there. */
	private void transfer(Session s, int amount, boolean toFarm) throws IOException {
		GameServer.Account a = s.account;
		Farm.State farm = server.farm.farm(a.id);
		synchronized (server.farm) {
			int from = toFarm ? a.coins : farm.balance;
			if (amount <= 0 || amount > from) {
				s.send(new Wire.Out(-9).u("not enough money"));
				return;
			}
			a.coins += toFarm ? -amount : amount;
			farm.balance += toFarm ? amount : -amount;
		}
		s.send(new Wire.Out(75).i(a.coins).i(farm.balance).u(amount + " coins moved " + (toFarm ? "to the farm account." : "to the main account.")));
	}

	/** -24: the price comes off the coins or the gold, and the item is worn in its slot; false when refused. */
	boolean buy(Session s, int id, int currency) throws IOException {
		GameServer.Account a = s.account;
		DataSet.Wearable w = DataSet.wearable(id);
		int price = w == null ? 0 : currency == 1 ? w.coins() : currency == 2 ? w.gold() : 0;
		if (price <= 0) {
			s.send(new Wire.Out(-9).u("This item is not sold for that money."));
			return false;
		}
		if ((currency == 1 ? a.coins : a.gold) < price) {
			s.send(new Wire.Out(-9).u("You need " + price + (currency == 1 ? " coins" : " gold") + " for " + w.name() + "."));
			return false;
		}
		if (currency == 1)
			a.coins -= price;
		else
			a.gold -= price;
		synchronized (a.worn) {
			a.worn.removeIf(code -> DataSet.wearable(code) != null && DataSet.wearable(code).slot() == w.slot());
			a.worn.add(id);
		}
		s.send(new Wire.Out(-24).s(id).i(price).b(currency).u("You bought " + w.name() + "."));
		return true;
	}

	/**
	 * -64: three draws from the prize list, each from the swing and a random number, credited to
	 * the account; the player and the others in the place get the result.
	 */
	private void spin(Session s, int item, int angle) throws IOException {
		if (!DataSet.luckyDraws().contains(item) || angle < 3 || angle > 180) {
			s.send(new Wire.Out(-9).u("This wheel cannot be turned."));
			return;
		}
		GameServer.Account a = s.account;
		int total = 0;
		for (Prize p : PRIZES)
			total += p.weight();
		Wire.Out result = new Wire.Out(-64).i(a.id).s(angle).b(3);
		for (int i = 0; i < 3; i++) {
			int pick = (angle * (i + 1) + random.nextInt(total)) % total;
			Prize p = PRIZES.get(0);
			for (Prize q : PRIZES)
				if ((pick -= q.weight()) < 0) {
					p = q;
					break;
				}
			result.b(p.kind());
			synchronized (this) {
				switch (p.kind()) {
				case 1:
					won.computeIfAbsent(a.id, k -> new ArrayList<>()).add(new Won(p.value(), p.days()));
					result.s(p.value()).b(p.days());
					break;
				case 2:
					a.coins += p.value();
					result.i(p.value());
					break;
				case 3:
					xp.merge(a.id, p.value(), Integer::sum);
					result.i(p.value());
					break;
				case 4:
					a.gold += p.value();
					result.i(p.value());
					break;
				default:
				}
			}
		}
		s.send(result);
		for (Session o : server.others(s))
			o.send(result);
	}
}
