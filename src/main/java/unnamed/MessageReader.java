/*
 * Receive loop that runs on its own thread while the connection is marked connected. Each frame is
 * a type byte, a two-byte big-endian length and that many payload bytes. After the key arrives,
 * every byte is XORed with a repeating key, and the position in that key is kept in the
 * connection's readKeyIndex. Type -27 installs the key, and every other frame goes to the
 * listener. When the loop ends and the connection is still marked connected, the listener hears of
 * a close or a failed connect, and the connection is closed.
 */
package unnamed;

import java.io.IOException;

final class MessageReader implements Runnable {

	MessageReader(ServerConnection connection) {
		this.server = connection;
	}

	/**
	 * Reads a length byte, then that many key bytes. Each byte is then XORed with the
	 * already-chained byte before it, so received bytes 3, 5, 6 become the key 3, 6, 0. Setting
	 * encrypted also lets MessageWriter start draining its queue.
	 */
	private void readKey(Packet message) throws IOException {
		byte keyLength = message.getDataIn().readByte();
		server.cipherKey = new byte[keyLength];
		for (int i = 0; i < keyLength; i++) {
			server.cipherKey[i] = message.getDataIn().readByte();
		}
		for (int i = 0; i < server.cipherKey.length - 1; i++) {
			server.cipherKey[i + 1] ^= server.cipherKey[i]; // create key based on previous byte
		}
		server.encrypted = true;
	}

	/**
	 * Takes the key byte at readKeyIndex and advances the index, wrapping it at the key length.
	 * With a 4-byte key, the fifth byte read uses index 0 again.
	 */
	private static byte xorWithReadKey(ServerConnection connection, byte value) {
		byte result = (byte) ((connection.cipherKey[connection.readKeyIndex++]) & 0xFF ^ value
				& 0xFF);
		if (connection.readKeyIndex >= connection.cipherKey.length)
			connection.readKeyIndex %= connection.cipherKey.length;
		return result;
	}

	@Override
	public final void run() {
		try {
			// Loop until the connection is lost
			while (server.connected) {
				int type = server.input.readByte();
				if (server.encrypted)
					type = xorWithReadKey(server, (byte) type);
				int length;
				if (server.encrypted)
					length = (xorWithReadKey(server, server.input.readByte()) & 0xFF) << 8
							| xorWithReadKey(server, server.input.readByte())
									& 0xFF;
				else
					length = server.input.readUnsignedShort();
				// create buffer
				byte[] data = new byte[length];
				// fill buffer
				int done = 0;
				int count = 0;
				// read may return fewer bytes than requested, so it repeats until the buffer is
				// full or the stream returns -1. In the -1 case done stays below length.
				while (count != -1 && done < length) {
					count = server.input.read(data, done, length - done);
					if (count > 0)
						done += count;
				}
				server.bytesReceived += done + 5;
				int totalExchanged = ServerConnection.getInstance().bytesReceived
						+ ServerConnection.getInstance().bytesSent;
				// Shows total traffic in kilobytes with one rough decimal. For 2600 bytes,
				// 2600/1024 = 2 and 552/102 = 5, giving "2.5Kb".
				server.status = totalExchanged / 1024 + "." + totalExchanged
						% 1024 / 102 + "Kb";
				if (server.encrypted) {
					for (int ix = 0; ix < data.length; ix++) {
						data[ix] = xorWithReadKey(server, data[ix]);
					}
				}
				Packet message = new Packet((byte) type, data);
				String logText = "Get mess " + type;
				MathUtil.init();
				if (message == null) {
					break;
				} else {
					try {
						switch (message.type) {
						case -27: /* Encryption key */
							readKey(message);
							break;
						default:
							server.listener.onMessage(message);
						}
					} catch (Exception ex) {
						// a failing message does not stop the read loop
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			;
		}

		if (server.connected) {
			if (server.listener != null) {
				// A loss within 500 ms of lastConnectTime is reported as a failed connect rather
				// than a close.
				if (System.currentTimeMillis() - server.lastConnectTime > 500L) {
					server.listener.onClose();
				} else {
					server.listener.onConnectFailed();
				}
			}

			if (server.socket != null) {
				server.close();
			}
		}

	}

	private ServerConnection server;
}
