/*
 * Stand-in for the game's server (not part of the client): friends and private chat. The friend
 * list (-18, answered with the -81 "friendlist"), its menu entries and the list of players online
 * (-81), friend requests and their answers (-21, -19) and private messages (-6). The friendships
 * are the accounts' friends lists, which both sides of a friendship hold.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Friends implements GameServer.Part {
	/** The action types of the lists sent with -81: the friend list, and the players online. */
	static final int FRIEND_LIST = 1, ONLINE = 2;
	/** The friend list's menu entries (their ids in -81). */
	static final int REMOVE = 1, WHO_IS_ON = 2;

	private final GameServer server;
	/** Open friend requests: "asker>asked" ids. */
	private final Set<String> asked = new HashSet<>();
	/** The player ids of the rows each session was last sent, by list type, for the rows -81 names. */
	private final Map<String, List<Integer>> shown = new HashMap<>();

	Friends(GameServer server) {
		this.server = server;
	}

	@Override
	public boolean handle(Session s, Wire.Msg m) throws IOException {
		switch (m.id) {
		case -18:
			sendList(s);
			return true;
		case -81: // a list's row: target, list type, row, entry (-1 for the centre key)
			Wire.Msg r = new Wire.Msg(m.id, m.data); // read apart: a list of another part's is left whole
			r.in.readInt();
			int type = r.in.readByte(), row = r.in.readShort(), entry = r.in.readByte();
			if (type != FRIEND_LIST && type != ONLINE)
				return false;
			listAction(s, type, row(s, type, row), entry);
			return true;
		case -21:
			ask(s, m.in.readInt());
			return true;
		case -19:
			int asker = m.in.readInt();
			answer(s, asker, m.in.readBoolean());
			return true;
		case -6:
			int to = m.in.readInt();
			String text = m.in.readUTF();
			Session o = server.sessionOf(to);
			if (o == null)
				s.send(new Wire.Out(-9).u(name(to) + " is not online."));
			else
				o.send(new Wire.Out(-6).i(s.account.id).u(s.account.name).u(text));
			return true;
		default:
			return false;
		}
	}

	/** Makes two accounts friends of each other. */
	public void befriend(GameServer.Account a, GameServer.Account b) {
		synchronized (this) {
			if (!a.friends.contains(b.id))
				a.friends.add(b.id);
			if (!b.friends.contains(a.id))
				b.friends.add(a.id);
		}
	}

	private String name(int id) {
		GameServer.Account a = server.account(id);
		return a == null ? "Player " + id : a.name;
	}

	private synchronized Integer row(Session s, int type, int row) {
		List<Integer> rows = shown.get(s.hashCode() + ":" + type);
		return rows == null || row < 0 || row >= rows.size() ? null : rows.get(row);
	}

	/**
	 * -81 "friendlist": rows with the friend's worn items, id, name and whether online; the menu
	 * offers removing the selected friend and the list of players online.
	 */
	private void sendList(Session s) throws IOException {
		List<Integer> ids;
		synchronized (this) {
			ids = new ArrayList<>(s.account.friends);
			shown.put(s.hashCode() + ":" + FRIEND_LIST, ids);
		}
		Wire.Out list = new Wire.Out(0).u("Friends").i(s.account.id).b(1).b(FRIEND_LIST).s(ids.size());
		for (int id : ids) {
			GameServer.Account f = server.account(id);
			List<Integer> worn = new ArrayList<>(f.worn);
			list.b(worn.size());
			for (int code : worn)
				list.s(code);
			list.i(id).s(-1).u(f.name).u(server.sessionOf(id) == null ? "offline" : "online");
		}
		list.b(2).b(REMOVE).u("Remove friend").b(WHO_IS_ON).u("Players online");
		s.send(blob("friendlist", list));
	}

	/** -81 "online": the other players logged in (icon, name, where), under a key of its own. */
	private void sendOnline(Session s) throws IOException {
		List<Session> on = new ArrayList<>();
		synchronized (server.sessions) {
			for (Session o : server.sessions)
				if (o != s && o.account != null)
					on.add(o);
		}
		List<Integer> ids = new ArrayList<>();
		Wire.Out list = new Wire.Out(0).u("Players online").i(s.account.id).b(0).b(ONLINE).s(on.size());
		for (Session o : on) {
			ids.add(o.account.id);
			list.s(20 + o.service).u(o.account.name).u(o.area < 0 ? "on the city map" : "in area " + o.area);
		}
		synchronized (this) {
			shown.put(s.hashCode() + ":" + ONLINE, ids);
		}
		s.send(blob("online", list.b(0)));
	}

	private static Wire.Out blob(String key, Wire.Out list) throws IOException {
		Wire.Out m = new Wire.Out(-81).u(key);
		m.write(list.bytes());
		return m;
	}

	private void listAction(Session s, int type, Integer id, int entry) throws IOException {
		if (type == FRIEND_LIST && entry == WHO_IS_ON) {
			sendOnline(s);
		} else if (type == FRIEND_LIST && entry == REMOVE && id != null) {
			GameServer.Account f = server.account(id);
			synchronized (this) {
				s.account.friends.remove(id);
				f.friends.remove((Integer) s.account.id);
			}
			sendList(s);
		} else if (type == ONLINE && entry == -1 && id != null) {
			ask(s, id);
		}
	}

	/** -21: the asked player, when online, gets the request; the asker hears why not otherwise. */
	private void ask(Session s, int id) throws IOException {
		Session o = server.sessionOf(id);
		String refusal = id == s.account.id ? "You cannot be your own friend."
				: s.account.friends.contains(id) ? name(id) + " is already your friend."
				: o == null ? name(id) + " is not online." : null;
		if (refusal != null) {
			s.send(new Wire.Out(-9).u(refusal));
			return;
		}
		synchronized (this) {
			asked.add(s.account.id + ">" + id);
		}
		o.send(new Wire.Out(-21).i(s.account.id).u(s.account.name).u(s.account.name + " wants to be your friend."));
	}

	/** -19: the answer to an open request; on yes both accounts hold the friendship. */
	private void answer(Session s, int askerId, boolean yes) throws IOException {
		synchronized (this) {
			if (!asked.remove(askerId + ">" + s.account.id))
				return;
		}
		GameServer.Account asker = server.account(askerId);
		if (yes)
			befriend(asker, s.account);
		Session o = server.sessionOf(askerId);
		if (o != null)
			o.send(new Wire.Out(-19).i(s.account.id).u(s.account.name).z(yes)
					.u(yes ? s.account.name + " is now your friend." : s.account.name + " refused your friend request."));
	}
}
