/*
 * Stand-in for the game's server (not part of the client, which talks to the real one): a plain
 * program that answers the client's protocol on 127.0.0.1 so that the client's jobs run in tests
 * and in the play harness. State is kept in memory; every reply is computed from what the clients
 * sent. Billing is never credited.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameServer implements AutoCloseable {
	/** An account and what the world keeps of its avatar. */
	public static final class Account {
		public final int id;
		public final String name;
		public String password;
		public volatile boolean hasAvatar;
		/** 0 male, 1 female: what the client's character creator sends. */
		public int gender;
		public int coins = 5000;
		public int gold = 10;
		public int rank = 1;
		/** The stats the client shows: level and its percent, friendly, harass, stylish, happy, healthy. */
		public int level = 1, levelPercent, friendly = 50, harass, stylish = 10, happy = 80, healthy = 100;
		/** Element ids of the worn items. */
		public final List<Integer> worn = Collections.synchronizedList(new ArrayList<>());
		public final List<Integer> friends = new ArrayList<>();

		Account(int id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	/**
	 * A part of the stand-in that answers one area's messages (a file of its own each); handle
	 * returns true when it took the message. left is called when a session leaves its place.
	 */
	public interface Part {
		boolean handle(Session s, Wire.Msg m) throws IOException;

		default void left(Session s) throws IOException {
		}
	}

	/** The parts, asked in order before the way-in messages that Session answers itself. */
	public final List<Part> parts = new ArrayList<>();
	public final Areas areas = new Areas(this);
	public final Shops shops = new Shops(this);
	public final Fishing fishing = new Fishing(this);
	public final Tables tables = new Tables(this);
	public final Farm farm = new Farm(this);
	public final Friends friends = new Friends(this);

	private final ServerSocket socket;
	private final HttpServer http;
	private final Thread acceptor;
	public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
	public final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());
	/** Every message the clients sent, in order, for tests. */
	public final List<Wire.Msg> received = Collections.synchronizedList(new ArrayList<>());

	/** A registration report (57) a client sent after its SMS: the SMS text and the number. */
	public record SmsReport(String text, String number) {}

	/** The registration reports; the stand-in has no SMS gateway, so none of them makes an account. */
	public final List<SmsReport> smsReports = Collections.synchronizedList(new ArrayList<>());
	/** When false, the HTTP server list answers 404. */
	public volatile boolean serveList = true;
	private int nextId = 1000;

	public GameServer() throws IOException {
		registerWithAvatar("alice", "secret", 0);
		register("newbie", "secret");
		registerWithAvatar("bella", "secret", 1);
		parts.add(shops);
		parts.add(areas);
		parts.add(fishing);
		parts.add(tables);
		parts.add(farm);
		parts.add(friends);
		InetAddress local = InetAddress.getByName("127.0.0.1");
		socket = new ServerSocket(0, 50, local);
		http = HttpServer.create(new InetSocketAddress(local, 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = serverList().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(serveList ? 200 : 404, serveList ? body.length : -1);
			if (serveList)
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			exchange.close();
		});
		http.start();
		acceptor = new Thread(this::acceptLoop, "stand-in server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				Session session = new Session(this, s);
				sessions.add(session);
				session.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** The URL of the HTTP server list. */
	public String listUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/servers.txt";
	}

	/** The server list in the client's format: cities after '*', servers "name:host:port" + CRLF. */
	public String serverList() {
		return "Servers\n*Local\nStand-in 1:127.0.0.1:" + port() + "\r\n*Second city\nStand-in 2:127.0.0.1:"
				+ port() + "\r\n";
	}

	public synchronized Account register(String name, String password) {
		Account a = new Account(nextId++, name, password);
		accounts.put(name, a);
		return a;
	}

	/** For tests: an account that already has its avatar, wearing the data set's free outfit. */
	public synchronized Account registerWithAvatar(String name, String password, int gender) {
		Account a = register(name, password);
		a.gender = gender;
		a.worn.addAll(DataSet.defaultOutfit(gender));
		a.hasAvatar = true;
		return a;
	}

	/** Closes every connection logged in to the account; returns how many were closed. */
	public int disconnect(String name) {
		List<Session> closing = new ArrayList<>();
		synchronized (sessions) {
			for (Session s : sessions)
				if (s.account != null && s.account.name.equals(name))
					closing.add(s);
		}
		for (Session s : closing)
			s.close();
		return closing.size();
	}

	public Account account(int id) {
		synchronized (accounts) {
			for (Account a : accounts.values())
				if (a.id == id)
					return a;
		}
		return null;
	}

	/** The sessions of other players in the same place (service, area and sub-area). */
	public List<Session> others(Session me) {
		List<Session> list = new ArrayList<>();
		synchronized (sessions) {
			for (Session s : sessions)
				if (s != me && s.account != null && s.service == me.service && s.area == me.area && s.sub == me.sub)
					list.add(s);
		}
		return list;
	}

	public Session sessionOf(int playerId) {
		synchronized (sessions) {
			for (Session s : sessions)
				if (s.account != null && s.account.id == playerId)
					return s;
		}
		return null;
	}

	public int countReceived(int id) {
		int n = 0;
		synchronized (received) {
			for (Wire.Msg m : received)
				if (m.id == id)
					n++;
		}
		return n;
	}

	@Override
	public void close() throws IOException {
		http.stop(0);
		socket.close();
		synchronized (sessions) {
			for (Session s : sessions)
				s.close();
		}
	}
}
