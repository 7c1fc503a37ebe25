/*
 * Stand-in for the game's server (not part of the client): a tiny second player for tests. It
 * connects to the stand-in, does the -27 key exchange with Wire, logs in with -2 and then sends
 * and reads messages in the client's protocol.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class Bot implements AutoCloseable {
	private final Socket socket;
	private final Wire wire;
	private final BlockingQueue<Wire.Msg> inbox = new LinkedBlockingQueue<>();
	/** Every message the server sent this bot, in order. */
	public final List<Wire.Msg> received = Collections.synchronizedList(new ArrayList<>());
	/** The player id from the -4 reply, or -1. */
	public int playerId = -1;

	public Bot(int port) throws IOException {
		socket = new Socket(InetAddress.getByName("127.0.0.1"), port);
		wire = new Wire(socket.getInputStream(), socket.getOutputStream());
		wire.write(-27, new byte[0]);
		Wire.Msg hello = wire.read();
		if (hello == null || hello.id != -27)
			throw new IOException("no key from the server");
		byte[] key = new byte[hello.in.readByte()];
		hello.in.readFully(key);
		wire.setKey(key);
		Thread reader = new Thread(() -> {
			try {
				for (Wire.Msg m; (m = wire.read()) != null;) {
					received.add(m);
					inbox.add(m);
				}
			} catch (IOException e) {
				// closed
			}
		}, "stand-in bot");
		reader.setDaemon(true);
		reader.start();
	}

	/** Logs in (-2); returns the -4 or -5 reply, or null when none came within the time. */
	public Wire.Msg login(String name, String password, long timeoutMs) throws IOException, InterruptedException {
		send(new Wire.Out(-2).u(name).u(password).u("en"));
		long end = System.currentTimeMillis() + timeoutMs;
		for (Wire.Msg m; (m = next(end - System.currentTimeMillis())) != null;)
			if (m.id == -4 || m.id == -5) {
				if (m.id == -4)
					playerId = new Wire.Msg(m.id, m.data).in.readInt();
				return m;
			}
		return null;
	}

	public void send(Wire.Out m) throws IOException {
		wire.write(m);
	}

	/** The next message from the server, or null after the time. */
	public Wire.Msg next(long timeoutMs) throws InterruptedException {
		return inbox.poll(Math.max(0, timeoutMs), TimeUnit.MILLISECONDS);
	}

	/** Drops the messages received so far from the queue that next and await read. */
	public void drain() {
		inbox.clear();
	}

	/** The next message with this id (others are passed over), or null after the time. */
	public Wire.Msg await(int id, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		for (Wire.Msg m; (m = next(end - System.currentTimeMillis())) != null;)
			if (m.id == id)
				return m;
		return null;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
