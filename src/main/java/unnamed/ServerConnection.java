/*
 * Holds the socket, streams and state flags shared by ConnectTask, ConnectTimeoutTask,
 * MessageReader and MessageWriter. connect starts a ConnectTask only when the connection is
 * neither connected nor connecting. send only queues a packet on the writer; sendMessage does the
 * framing. Once readKey stores a key and sets encrypted, both directions XOR bytes with the same
 * key, each keeping its own position in readKeyIndex or writeKeyIndex. close resets the key,
 * positions and flags, and releases the socket and streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** Socket connection to the game server; reading and writing run on their own threads */
public final class ServerConnection implements MessageSender {
	public DataOutputStream output;

	public DataInputStream input;

	public NetworkListener listener;

	public Socket socket;

	public boolean connected;
	public boolean connecting;
	public Thread readThread;
	public int bytesSent;
	public int bytesReceived;
	boolean encrypted;
	long lastConnectTime;
	MessageWriter writer;
	public byte[] cipherKey;
	public String status;
	byte readKeyIndex;
	private byte writeKeyIndex;
	public static ServerConnection instance;
	public static boolean timedOut;

	private Thread connectThread;

	/**
	 * Returns the singleton instance of the server connection
	 */
	public static ServerConnection getInstance() {
		if (instance == null)
			instance = new ServerConnection();
		return instance;
	}

	/**
	 * Frames a packet as a type byte, a two-byte big-endian length and the payload, XORing the
	 * bytes once the key is present. A packet without a body goes out as its type and a zero
	 * length. It is synchronized, so calls from the connect thread and the writer thread write
	 * whole frames one after another, and bytesSent adds 5 per frame on top of the payload.
	 */
	final synchronized void sendMessage(Packet message) {
		byte[] data = message.toBytes();
		try {
			if (encrypted)
				this.output.writeByte(this.xorWithKey(message.type));
			else
				this.output.writeByte(message.type);
			if (data != null) {
				int dataLength = data.length;
				if (encrypted) {
					output.writeByte(xorWithKey((byte) (dataLength >> 8)));
					output.writeByte(xorWithKey((byte) dataLength));
				} else
					output.writeShort(dataLength);
				if (encrypted) {
					for (int i = 0; i < data.length; i++)
						data[i] = xorWithKey(data[i]);
				}
				output.write(data);
				bytesSent += data.length + 5;
			} else {
				output.writeShort(0);
				bytesSent += 5;
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clearing connected ends the reader and writer loops at their next check.
	 */
	final void close() {
		cipherKey = null;
		readKeyIndex = writeKeyIndex = 0;
		connected = false;
		connecting = false;
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			readThread = null;

			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ServerConnection() {
		bytesSent = bytesReceived = 0;
		writer = new MessageWriter(this);
		cipherKey = null;
		status = "";
	}

	@Override
	public final void send(Packet message) {
		this.writer.enqueue(message);
	}

	public final void connect(String address, int port) {
		if (!this.connected && !connecting) {
			// encrypted is cleared so the key request of the new attempt goes out unencrypted.
			encrypted = false;
			socket = null;
			connectThread = new Thread(new ConnectTask(this, address, port));
			connectThread.start();
		}
	}

	public final void disconnect() {
		this.close();
	}

	/**
	 * Same repeating XOR as MessageReader.xorWithReadKey, but with a separate position for
	 * outgoing bytes.
	 */
	private byte xorWithKey(byte value) {
		byte result = (byte) ((cipherKey[this.writeKeyIndex++]) & 0xFF ^ value
				& 0xFF);
		if (writeKeyIndex >= cipherKey.length)
			writeKeyIndex %= cipherKey.length;
		return result;
	}

}
