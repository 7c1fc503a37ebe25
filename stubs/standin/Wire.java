/*
 * Stand-in for the game's server (not part of the client): the framing and the running-XOR
 * masking of the client's protocol, for either end of a connection.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Wire {
	/** One message: a signed command id and its payload. */
	public static final class Msg {
		public final int id;
		public final byte[] data;
		public final DataInputStream in;

		public Msg(int id, byte[] data) {
			this.id = id;
			this.data = data;
			this.in = new DataInputStream(new ByteArrayInputStream(data));
		}

		public int remaining() throws IOException {
			return in.available();
		}
	}

	/** Builds a payload with DataOutputStream's big-endian writes. */
	public static final class Out extends DataOutputStream {
		public final int id;

		public Out(int id) {
			super(new ByteArrayOutputStream());
			this.id = id;
		}

		public byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}

		public Out b(int v) throws IOException { writeByte(v); return this; }
		public Out s(int v) throws IOException { writeShort(v); return this; }
		public Out i(int v) throws IOException { writeInt(v); return this; }
		public Out z(boolean v) throws IOException { writeBoolean(v); return this; }
		public Out u(String v) throws IOException { writeUTF(v); return this; }
	}

	private final DataInputStream in;
	private final OutputStream out;
	private byte[] key;
	private int readIndex;
	private int writeIndex;

	public Wire(InputStream in, OutputStream out) {
		this.in = new DataInputStream(in);
		this.out = out;
	}

	/** Sets the working key from the key bytes sent in the -27 message (running XOR). */
	public void setKey(byte[] sent) {
		byte[] k = sent.clone();
		for (int i = 0; i + 1 < k.length; i++)
			k[i + 1] ^= k[i];
		key = k;
		readIndex = 0;
		writeIndex = 0;
	}

	private int unmask(int b) {
		if (key == null)
			return b & 0xFF;
		int r = (b ^ key[readIndex]) & 0xFF;
		readIndex = (readIndex + 1) % key.length;
		return r;
	}

	private int mask(int b) {
		if (key == null)
			return b & 0xFF;
		int r = (b ^ key[writeIndex]) & 0xFF;
		writeIndex = (writeIndex + 1) % key.length;
		return r;
	}

	/** Reads one frame; returns null at the end of the stream. */
	public Msg read() throws IOException {
		int t = in.read();
		if (t < 0)
			return null;
		int type = (byte) unmask(t);
		int length = unmask(in.readUnsignedByte()) << 8 | unmask(in.readUnsignedByte());
		byte[] data = new byte[length];
		in.readFully(data);
		for (int i = 0; i < length; i++)
			data[i] = (byte) unmask(data[i]);
		return new Msg(type, data);
	}

	/** Held by a host while it draws a frame: nothing is written meanwhile. */
	public static final Object QUIET = new Object();

	public synchronized void write(int id, byte[] payload) throws IOException {
		byte[] frame = new byte[payload.length + 3];
		frame[0] = (byte) mask(id);
		frame[1] = (byte) mask(payload.length >> 8);
		frame[2] = (byte) mask(payload.length);
		for (int i = 0; i < payload.length; i++)
			frame[i + 3] = (byte) mask(payload[i]);
		synchronized (QUIET) {
			out.write(frame);
			out.flush();
		}
	}

	public void write(Out m) throws IOException {
		write(m.id, m.bytes());
	}
}
