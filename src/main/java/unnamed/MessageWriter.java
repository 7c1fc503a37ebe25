/*
 * Outgoing queue drained on its own thread. Every 10 ms while the connection is marked connected,
 * and only once encrypted is true, it removes packets from the front and passes them to
 * sendMessage in the order they were queued. Packets queued earlier wait until the key has
 * arrived.
 */
package unnamed;

import java.util.Vector;

final class MessageWriter implements Runnable {
	private ServerConnection server;
	private final Vector queue;

	public MessageWriter(ServerConnection connection) {
		this.server = connection;
		this.queue = new Vector();
	}

	public final void enqueue(Packet message) {
		this.queue.addElement(message);
	}

	@Override
	public final void run() {
		while (this.server.connected) {
			if (this.server.encrypted) {
				while (this.queue.size() > 0) {
					Packet message = (Packet) this.queue.elementAt(0);
					this.queue.removeElementAt(0);
					this.server.sendMessage(message);
				}
			}
			
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				;
			}
		}

	}
}
