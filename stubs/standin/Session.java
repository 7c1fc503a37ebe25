/*
 * Stand-in for the game's server (not part of the client): one client's connection. It reads the
 * client's messages, keeps that player's state in the GameServer and answers per service.
 */
package standin;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class Session extends Thread {
	/** The key this stand-in hands every client: its own, any bytes would do. */
	static final byte[] KEY = {5, 'S', 't', 'a', 'n', 'd', '-', 'i', 'n'};

	final GameServer server;
	private final Socket socket;
	private final Wire wire;
	public volatile GameServer.Account account;
	/** The language code sent with the login. */
	public String language = "";
	/** The client's service: 8 city map, 9 areas, 10 farm, 11 houses, 3 tables. */
	public int service = 8;
	public int area = -1, sub = -1;
	public int x, y, pose;

	Session(GameServer server, Socket socket) throws IOException {
		super("stand-in session");
		setDaemon(true);
		this.server = server;
		this.socket = socket;
		this.wire = new Wire(socket.getInputStream(), socket.getOutputStream());
	}

	@Override
	public void run() {
		try {
			Wire.Msg hello = wire.read();
			if (hello == null || hello.id != -27)
				return;
			byte[] payload = new byte[KEY.length + 1];
			payload[0] = (byte) KEY.length;
			System.arraycopy(KEY, 0, payload, 1, KEY.length);
			wire.write(-27, payload);
			wire.setKey(KEY);
			for (Wire.Msg m; (m = wire.read()) != null;) {
				server.received.add(new Wire.Msg(m.id, m.data));
				handle(m);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			leave();
			server.sessions.remove(this);
			close();
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	public void send(Wire.Out m) throws IOException {
		wire.write(m);
	}

	/** Leaves the current place: the parts tell the others there. */
	void leave() {
		try {
			for (GameServer.Part p : server.parts)
				p.left(this);
		} catch (IOException e) {
			// a part could not write to another client; that client's own session ends it
		}
		area = -1;
		sub = -1;
	}

	private void handle(Wire.Msg m) throws IOException {
		for (GameServer.Part p : server.parts)
			if (account != null && p.handle(this, new Wire.Msg(m.id, m.data))) // each part reads the message from its start
				return;
		switch (m.id) {
		case -1: // switch service: confirmed with the same number
			leave();
			service = m.in.readByte();
			send(new Wire.Out(-1).b(service));
			return;
		case -2: // log in: user name, password, language
			login(m.in.readUTF(), m.in.readUTF(), m.in.readUTF());
			return;
		case -30: // ask to register by SMS: the reply says what to text and where
			register(m.in.readUTF());
			return;
		case 57: // in the city service: the report after the registration SMS (text, number)
			if (service == 8) {
				String text = m.in.readUTF();
				server.smsReports.add(new GameServer.SmsReport(text, m.in.readUTF()));
			}
			return;
		case -35: // the new avatar: gender and worn element ids
			createAvatar(m);
			return;
		case -62: // change password: old, new
			String old = m.in.readUTF(), now = m.in.readUTF();
			boolean ok = account != null && account.password.equals(old);
			if (ok)
				account.password = now;
			send(new Wire.Out(-9).u(account == null ? "Please log in first." : ok ? "Your password has been changed." : "Your old password is wrong."));
			return;
		case -11: // first login: which sheets and lists the data set has
			if (account != null)
				send(DataSet.tiles());
			return;
		case -16: // catalogue elements
			if (account != null)
				send(DataSet.elements());
			return;
		case -15: // sprite parts
			if (account != null)
				send(DataSet.parts());
			return;
		case -37: // item definitions
			if (account != null)
				send(DataSet.items());
			return;
		case -40: // object definitions
			if (account != null)
				send(DataSet.objects());
			return;
		case -41: // objects placed on the map levels
			if (account != null)
				send(DataSet.placed());
			return;
		case -14: // one tile sheet by id; a sheet the data set does not have is not answered
			Wire.Out sheet = DataSet.sheet(m.in.readShort());
			if (account != null && sheet != null)
				send(sheet);
			return;
		case -80: // one image by id
			short imageId = m.in.readShort();
			if (account != null)
				send(DataSet.image(imageId));
			return;
		default:
			// messages this stand-in does not answer (client info, agent, statistics)
		}
	}

	/**
	 * -4 on success, else -5. The client takes "no worn item" for "no avatar yet" and opens its
	 * character creator, so an account without an avatar is sent with none. The quests follow.
	 */
	private void login(String name, String password, String language) throws IOException {
		GameServer.Account a = server.accounts.get(name);
		if (a == null || !a.password.equals(password)) {
			send(new Wire.Out(-5).u("Wrong user name or password."));
			return;
		}
		synchronized (server.sessions) {
			for (Session other : server.sessions)
				if (other != this && other.account == a) { // logged in elsewhere: that client logs out
					other.leave();
					other.account = null;
					other.send(new Wire.Out(-10).u("Your account has logged in from another place.").z(true));
				}
		}
		account = a;
		this.language = language;
		service = 8;
		List<Integer> worn = a.hasAvatar ? new ArrayList<>(a.worn) : List.of();
		Wire.Out ok = new Wire.Out(-4).i(a.id).b(worn.size());
		for (int code : worn)
			ok.s(code);
		ok.b(a.gender).b(a.harass).b(a.happy).i(a.coins).b(a.healthy).b(a.stylish).b(a.levelPercent).b(a.level)
				.b(a.friendly).i(a.gold).b(a.rank);
		for (int code : worn)
			ok.b(0).u(DataSet.name(code));
		ok.s(0).b(DataSet.AREA_MENU.length);
		for (int i = 0; i < DataSet.AREA_MENU.length; i++)
			ok.u(DataSet.AREA_MENU[i]).s(i);
		Players.shortcuts(ok);
		send(ok);
		send(DataSet.quests());
	}

	/** -30: the SMS to send is prefix + code + " " + password, to the number (without "sms://"). */
	private void register(String name) throws IOException {
		boolean free = !name.isEmpty() && !server.accounts.containsKey(name);
		send(new Wire.Out(-30).u(free ? name : "").z(free).u(free ? "AV REG " : "").u(free ? "8000" : ""));
		if (!free)
			send(new Wire.Out(-9).u(name.isEmpty() ? "Please enter a user name." : "The name " + name + " is taken."));
	}

	/** -35: a logged-in account without an avatar gets one if the items are free and fit. */
	private void createAvatar(Wire.Msg m) throws IOException {
		int gender = m.in.readByte();
		List<Integer> codes = new ArrayList<>();
		for (int n = m.in.readByte(); n > 0; n--)
			codes.add((int) m.in.readShort());
		GameServer.Account a = account;
		boolean ok = a != null && !a.hasAvatar && DataSet.canCreate(gender, codes);
		if (ok) {
			a.gender = gender;
			a.worn.clear();
			a.worn.addAll(codes);
			a.hasAvatar = true;
		}
		send(new Wire.Out(-35).z(ok));
	}
}
