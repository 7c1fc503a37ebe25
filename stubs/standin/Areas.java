/*
 * Stand-in for the game's server (not part of the client): the walking areas. It keeps who is in
 * which area and sub-area at which position and the items dropped there, lets players in (50),
 * passes moves, poses and chat on to the others there (54, 57, 55, -72), and answers the
 * sub-area picker (60), food (-38), pick-ups (89) and the server actions (-61).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Areas implements GameServer.Part {
	/** An item lying on the ground of a place. */
	public record Drop(int itemId, int kind, int icon, int x, int y) {}

	/** How many sub-areas each area has, and how many players one holds. */
	public volatile int subAreas = 3, capacity = 20;
	/** Where a player stands on arrival from the city map: cell (10, 4), in pixels. */
	static final int START_X = 10 * 24 + 12, START_Y = 4 * 24 + 12;

	private final GameServer server;
	private final Map<Integer, List<Drop>> drops = new HashMap<>();
	private int nextDrop = 1;

	Areas(GameServer server) {
		this.server = server;
	}

	private static int place(int area, int sub) {
		return area * 100 + sub;
	}

	/** The items on the ground of a place; the data set's drops lie there until picked up. */
	public synchronized List<Drop> drops(int area, int sub) {
		return drops.computeIfAbsent(place(area, sub), k -> {
			List<Drop> list = new ArrayList<>();
			for (int[] d : DataSet.DROPS)
				if (d[0] == area)
					list.add(new Drop(nextDrop++, d[1], d[2], d[3], d[4]));
			return list;
		});
	}

	/** How many players stand in a place. */
	public int crowd(int service, int area, int sub) {
		int n = 0;
		synchronized (server.sessions) {
			for (Session s : server.sessions)
				if (s.account != null && s.service == service && s.area == area && s.sub == sub)
					n++;
		}
		return n;
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		if (s.service != 9 && s.service != 11)
			return false;
		switch (m.id) {
		case 50:
			enter(s, m.in.readByte(), m.in.readByte(), m.in.readShort(), m.in.readShort());
			return true;
		case 54: // own position: kept, and passed on
			s.x = m.in.readShort();
			s.y = m.in.readShort();
			int facing = m.in.readByte();
			toOthers(s, new Wire.Out(54).i(s.account.id).s(s.x).s(s.y).b(facing));
			return true;
		case 55: // public chat: to everyone there, the speaker too (its bubble)
			String text = m.in.readUTF();
			toAll(s, new Wire.Out(55).i(s.account.id).u(text));
			return true;
		case 57: // pose or feeling
			s.pose = m.in.readByte();
			toOthers(s, new Wire.Out(57).i(s.account.id).b(s.pose));
			return true;
		case -72: // chat to one player in the place
			int to = m.in.readInt();
			String line = m.in.readUTF();
			for (Session o : server.others(s))
				if (o.account.id == to)
					o.send(new Wire.Out(55).i(s.account.id).u(line));
			return true;
		case 60: // the sub-area picker: the crowd of each, 0 when full
			int area = m.in.readByte();
			Wire.Out crowds = new Wire.Out(60).b(subAreas);
			for (int i = 0; i < subAreas; i++) {
				int n = crowd(s.service, area, i);
				crowds.b(n >= capacity ? 0 : n + 1);
			}
			s.send(crowds);
			return true;
		case -38: // buy food: the price comes off the coins
			buyFood(s, m.in.readShort());
			return true;
		case -61: // a server action: the area menu's entries and the action tiles
			int action = m.in.readInt();
			if (action < 0 || action >= DataSet.SERVER_ACTIONS.length || DataSet.SERVER_ACTIONS[action] == null)
				return false;
			s.send(new Wire.Out(-9).u(DataSet.SERVER_ACTIONS[action]));
			return true;
		case 89: // pick up a dropped item
			m.in.readByte();
			pickUp(s, m.in.readInt());
			return true;
		default:
			return false;
		}
	}

	/**
	 * 50: a sub-area of -1 asks for any with room. The reply places the player and lists the
	 * others there and the drops; the others get 51.
	 */
	private void enter(Session s, int area, int sub, int x, int y) throws IOException {
		if (sub < 0)
			for (sub = 0; sub < subAreas - 1 && crowd(s.service, area, sub) >= capacity; sub++)
				;
		if (crowd(s.service, area, sub) >= capacity && !(s.area == area && s.sub == sub)) {
			s.send(new Wire.Out(50).b(area).b(-1));
			return;
		}
		s.leave();
		s.area = area;
		s.sub = sub;
		s.x = START_X;
		s.y = START_Y;
		s.pose = 0;
		arrive(s, new Wire.Out(50).b(area).b(sub).s(s.x).s(s.y), drops(area, sub));
	}

	/**
	 * Ends a way in (50 here, -65 in a house): the others there and the drops as 50 lists them,
	 * then 51 to the others.
	 */
	void arrive(Session s, Wire.Out reply, List<Drop> list) throws IOException {
		List<Session> here = server.others(s);
		reply.b(here.size());
		for (Session o : here)
			player(reply, o).b(0);
		for (int i = 0; i < here.size(); i++)
			reply.b(0);
		for (int i = 0; i < here.size(); i++)
			reply.b(0);
		for (int i = 0; i < here.size(); i++)
			reply.s(0);
		synchronized (this) {
			reply.b(list.size());
			for (Drop d : list)
				reply.b(d.kind()).s(d.icon()).i(d.itemId()).s(d.x()).s(d.y());
		}
		s.send(reply);
		Wire.Out arrived = player(new Wire.Out(51), s).b(0);
		toOthers(s, arrived.b(0));
	}

	/** A player as 50 and 51 list it: id, name, worn items, position, then rank (50) or effect (51). */
	private static Wire.Out player(Wire.Out m, Session o) throws IOException {
		List<Integer> worn = new ArrayList<>(o.account.worn);
		m.i(o.account.id).u(o.account.name).b(worn.size());
		for (int code : worn)
			m.s(code);
		return m.s(o.x).s(o.y);
	}

	@Override
	public void left(Session s) throws IOException {
		if (s.area >= 0 && s.account != null)
			toOthers(s, new Wire.Out(53).i(s.account.id));
	}

	private void buyFood(Session s, int key) throws IOException {
		DataSet.Item item = DataSet.item(key);
		GameServer.Account a = s.account;
		if (item == null || (item.category() != 4 && item.category() != 5)) {
			s.send(new Wire.Out(-38).s(-1));
			return;
		}
		if (a.coins < item.price()) {
			s.send(new Wire.Out(-38).s(-1));
			s.send(new Wire.Out(-9).u("You need " + item.price() + " coins for " + item.name() + "."));
			return;
		}
		a.coins -= item.price();
		s.send(new Wire.Out(-38).s(key).i(a.coins));
	}

	private void pickUp(Session s, int itemId) throws IOException {
		List<Drop> list = drops(s.area, s.sub);
		boolean taken;
		synchronized (this) {
			taken = list.removeIf(d -> d.itemId() == itemId);
		}
		if (taken)
			toAll(s, new Wire.Out(89).b(1).i(itemId).i(s.account.id));
	}

	void toOthers(Session s, Wire.Out m) throws IOException {
		for (Session o : server.others(s))
			o.send(m);
	}

	void toAll(Session s, Wire.Out m) throws IOException {
		s.send(m);
		toOthers(s, m);
	}
}
