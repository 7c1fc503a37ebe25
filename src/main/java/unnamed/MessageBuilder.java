package unnamed;

import java.io.IOException;

/**
 * Base class that builds a message and hands it to the message sender.
 */
public class MessageBuilder {
	/**
	 * Finishes the message currently being constructed by this message builder and
	 * sends it to the connection
	 */
	protected final void send() {
		String logText = "SEND=" + currentMessage.type;
		MathUtil.init();
		this.sender.send(this.currentMessage);
		this.currentMessage.close();
	}

	protected final void begin(byte type) {
		this.currentMessage = new Packet(type);
	}

	protected final void writeInt2(int value) {
		try {
			this.currentMessage.getDataOut().writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected final void writeString(String value) {
		try {
			this.currentMessage.getDataOut().writeUTF(value);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected final void writeByte2(int value) {
		try {
			this.currentMessage.getDataOut().writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes a short to the end of the message currently being built
	 */
	protected final void writeShort2(int value) {
		try {
			this.currentMessage.getDataOut().writeShort(value);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	protected Packet currentMessage;
	public MessageSender sender;

	public MessageBuilder() {
		this.sender = ServerConnection.getInstance();
	}
}
