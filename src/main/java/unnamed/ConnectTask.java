/*
 * Runs one connection attempt on a background thread. It resets the static timedOut flag, starts a
 * 20-second ConnectTimeoutTask, and marks the shared ServerConnection as connecting and connected.
 * It then opens the socket and data streams, starts the MessageWriter thread and a new
 * MessageReader thread, and sends the key request before clearing connecting and calling
 * onConnected. On any exception it waits 500 ms and reports a failure only if the watchdog has not
 * already done so.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * Opens the socket on its own thread, starts the reader and writer threads and
 * requests the encryption key.
 */
final class ConnectTask implements Runnable {
	/**
	 * Read by ConnectTimeoutTask to reach the shared connection flags and socket.
	 */
	final ServerConnection connection;

	ConnectTask(ServerConnection target, String host, int port) {
		connection = target;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		ServerConnection.timedOut = false;
		new Thread(new ConnectTimeoutTask(this)).start();
		this.connection.connecting = true;
		Thread.currentThread().setPriority(1);
		this.connection.connected = true;
		try {

			String host = this.host;
			int port = this.port;
			this.connection.socket = new Socket(host, port);
			this.connection.socket.setKeepAlive(true);
			this.connection.output = new DataOutputStream(
					this.connection.socket.getOutputStream());
			this.connection.input = new DataInputStream(
					this.connection.socket.getInputStream());
			new Thread(this.connection.writer).start();
			this.connection.readThread = new Thread(
					new MessageReader(this.connection));
			this.connection.readThread.start();
			this.connection.lastConnectTime = System.currentTimeMillis();
			// Sent straight through sendMessage, not the writer queue, because MessageWriter holds
			// queued packets until encrypted becomes true. That flag is set only when the type -27
			// reply arrives.
			this.connection
					.sendMessage(new Packet((byte) -27));
			this.connection.connecting = false;
			this.connection.listener
					.onConnected();
		} catch (Exception e) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
					; /* suppress */
			}
			// If the watchdog fired, it has already closed the socket and called onConnectFailed,
			// so the failure is not reported twice.
			if (!ServerConnection.timedOut) {
				if (this.connection.connected && this.connection.listener != null) {
					this.connection.disconnect();
					this.connection.listener.onConnectFailed();
				}

			}
		}
	}

	private final String host;

	private final int port;
}
