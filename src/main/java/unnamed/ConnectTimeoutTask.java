/*
 * Watchdog for one ConnectTask. After 20 seconds, if the connection is still marked connecting, it
 * closes the socket and sets timedOut so ConnectTask stays silent. It then clears both state flags
 * and reports onConnectFailed.
 */
package unnamed;

final class ConnectTimeoutTask implements Runnable {
	ConnectTimeoutTask(ConnectTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {

			Thread.sleep(20000L);
		} catch (InterruptedException e) {
			;
		}

		if (this.task.connection.connecting) {
			try {
				this.task.connection.socket.close();
			} catch (Exception e) {

			}
			ServerConnection.timedOut = true;
			this.task.connection.connecting = false;
			this.task.connection.connected = false;
			this.task.connection.listener.onConnectFailed();
			
		}

	}

	private ConnectTask task;
}
