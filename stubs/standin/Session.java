/*
 * Stand-in for the game's server (not part of the client): one client's connection. It reads the
 * client's messages, keeps that player's state in the GameServer and answers per service.
 */
package standin;

import java.io.IOException;
import java.net.Socket;

public final class Session extends Thread {
	/** The key this stand-in hands every client: its own, any bytes would do. */
	static final byte[] KEY = {5, 'S', 't', 'a', 'n', 'd', '-', 'i', 'n'};

	private final GameServer server;
	private final Socket socket;
	private final Wire wire;
	public GameServer.Account account;
	/** The client's service: 8 city map, 9 areas, 10 farm, 11 houses, 3 tables. */
	public int service = 8;
	public int area = -1;
	public int x, y;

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
				server.received.add(m);
				handle(m);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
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

	private void handle(Wire.Msg m) throws IOException {
		switch (m.id) {
		case -1: // switch service: confirmed with the same number
			service = m.in.readByte();
			send(new Wire.Out(-1).b(service));
			return;
		case -2: // log in: user name, password, language
			login(m.in.readUTF(), m.in.readUTF());
			return;
		case -30: // ask to register by SMS: the reply says what to text and where
			String name = m.in.readUTF();
			boolean free = !server.accounts.containsKey(name);
			send(new Wire.Out(-30).u(free ? "REG" : "").z(free).u("AV ").u("sms://8000"));
			if (!free)
				send(new Wire.Out(-9).u("The name " + name + " is taken"));
			return;
		case 57: // after an SMS was sent (registration report); account made by the SMS gateway only
			return;
		case -35: // the new avatar: kind and worn item codes
			if (account != null) {
				account.kind = m.in.readByte();
				account.worn.clear();
				for (int n = m.in.readByte(); n > 0; n--)
					account.worn.add((int) m.in.readShort());
				account.hasAvatar = true;
			}
			send(new Wire.Out(-35).z(account != null));
			return;
		case -62: // change password: old, new
			String old = m.in.readUTF(), now = m.in.readUTF();
			boolean ok = account != null && account.password.equals(old);
			if (ok)
				account.password = now;
			send(new Wire.Out(-9).u(ok ? "Password changed" : "Wrong password"));
			return;
		default:
			// messages this stand-in does not answer (client info, agent, statistics)
		}
	}

	private void login(String name, String password) throws IOException {
		GameServer.Account a = server.accounts.get(name);
		if (a == null || !a.password.equals(password)) {
			send(new Wire.Out(-5).u("Wrong user name or password"));
			return;
		}
		account = a;
		service = 8;
		Wire.Out ok = new Wire.Out(-4).i(a.id).b(a.worn.size());
		for (int code : a.worn)
			ok.s(code);
		ok.b(a.kind).b(0).b(0).i(a.coins).b(0).b(0).b(0).b(0).b(0).i(a.gold).b(1);
		for (int code : a.worn)
			ok.b(0).u("item " + code);
		ok.s(0).b(0).b(0);
		send(ok);
	}
}
