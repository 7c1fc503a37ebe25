/*
 * Singleton that encodes outgoing commands. Each method calls begin with a command byte, writes
 * its fields to currentMessage's data output and then calls send. Write errors are caught and
 * ignored, so the message still goes out holding whatever was written before the failure. Most
 * payloads start with a room byte and a table byte. Command 21 is shared by the triple, quad and
 * array forms, which differ only in length.
 */
package unnamed;

import java.io.IOException;

import screen.CardSprite;

public final class MessageSender2 extends MessageBuilder {
	private static MessageSender2 instance;

	public static MessageSender2 getInstance() {
		if (instance == null) {
			instance = new MessageSender2();
		}

		return instance;
	}

	/**
	 * Command 49 carrying only the room and table bytes.
	 */
	public final void sendBytePair(byte roomId, byte tableId) {
		begin((byte) 49);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * Command 21 with one value byte; sendByteQuad and sendByteArray reuse 21 with longer bodies.
	 */
	public final void sendByteTriple(byte roomId, byte tableId, byte value) {
		begin((byte) 21);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeByte(value);
		} catch (Exception e) {
			;
		}

		send();
	}

	public final void sendByteQuad(byte roomId, byte tableId, byte first, byte second) {
		begin((byte) 21);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeByte(first);
			currentMessage.getDataOut().writeByte(second);
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * writeByte keeps only the low 8 bits of value, so 300 goes out as 44.
	 */
	public final void sendByteAndInt(byte roomId, byte tableId, int value) {
		begin((byte) 56);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeByte(value);
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * kind and extra are written before the coordinates, unlike the parameter order. Each int is
	 * cut to one byte, so coordinates above 255 wrap.
	 */
	public final void sendPlacement(byte roomId, byte tableId, int x1, int y1, int x2, int y2, int kind,
			int extra) {
		begin((byte) 22);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeByte(kind);
			currentMessage.getDataOut().writeByte(extra);
			currentMessage.getDataOut().writeByte(x1);
			currentMessage.getDataOut().writeByte(y1);
			currentMessage.getDataOut().writeByte(x2);
			currentMessage.getDataOut().writeByte(y2);
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * writeUTF writes a two-byte length before the text. If it fails, the message is still sent
	 * with only the room and table bytes.
	 */
	public final void sendString(byte roomId, byte tableId, String text) {
		begin((byte) 8);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeUTF(text);
		} catch (IOException e) {
			;
		}

		send();
	}

	/**
	 * The count is a single byte, so more than 255 values wrap the count; elements go out one byte
	 * each after it.
	 */
	public final void sendByteArray(byte roomId, byte tableId, byte[] values) {
		begin((byte) 21);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeByte(values.length);

			for (int i = 0; i < values.length; ++i) {
				currentMessage.getDataOut().write(values[i]);
			}
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * -1 entries are skipped and no count is sent, so {3, -1, 7} goes out as 3, 7.
	 */
	public final void sendIntArray(byte roomId, byte tableId, int[] values) {
		begin((byte) 67);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);

			for (int i = 0; i < values.length; ++i) {
				if (values[i] != -1) {
					currentMessage.getDataOut().writeByte(values[i]);
				}
			}
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * Every value is written, -1 included, followed by the trailing byte and no count.
	 */
	public final void sendIntArrayWithByte(byte roomId, byte tableId, int[] values, byte last) {
		begin((byte) 64);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);

			for (int i = 0; i < values.length; ++i) {
				currentMessage.getDataOut().writeByte(values[i]);
			}

			currentMessage.getDataOut().writeByte(last);
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * first is written, then at most five values, stopping at the first -1. A shorter array with
	 * no -1 throws; the throw is caught and the partial body is sent.
	 */
	public final void sendIntArrayWithInt(byte roomId, byte tableId, int[] values, int first) {
		begin((byte) 68);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			currentMessage.getDataOut().writeByte(first);

			for (int i = 0; i < 5 && values[i] != -1; ++i) {
				currentMessage.getDataOut().writeByte(values[i]);
			}
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * Reads exactly cards[0..9], and group 0 marks an unselected card. Groups 1,1,0,2,2,3 send v0
	 * v1 -1 v3 v4 -1 v5, and the final group gets no closing -1 unless an unselected card follows
	 * it.
	 */
	public final void sendSlots(int roomId, int tableId, CardSprite[] cards) {
		begin((byte) 65);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
			byte lastGroup = -1;

			// selected cards are sent in groups, separated by -1
			for (int i = 0; i < 10; ++i) {
				if (cards[i].group != 0) {
					if (cards[i].group != lastGroup && lastGroup != -1) {
						currentMessage.getDataOut().writeByte(-1);
					}

					lastGroup = cards[i].group;
					currentMessage.getDataOut().writeByte(cards[i].value);
				} else if (lastGroup != -1) {
					currentMessage.getDataOut().writeByte(-1);
					lastGroup = -1;
				}
			}
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * Command 7 whose byte goes through the base class's writeByte2 instead of the data output.
	 */
	public final void sendCode(byte code) {
		begin((byte) 7);
		this.writeByte2(code);
		send();
	}

	/**
	 * Command 53 with the same room and table body as sendBytePair.
	 */
	public final void sendPairCode(byte roomId, byte tableId) {
		begin((byte) 53);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
		} catch (Exception e) {
			;
		}

		send();
	}

	/**
	 * Command 6 with an empty body; PacketHandler4 sends it after a mode switch.
	 */
	public final void sendPing() {
		begin((byte) 6);
		send();
	}

	/**
	 * Command 63, again with only room and table.
	 */
	public final void sendCodedPair(byte roomId, byte tableId) {
		begin((byte) 63);

		try {
			currentMessage.getDataOut().writeByte(roomId);
			currentMessage.getDataOut().writeByte(tableId);
		} catch (Exception e) {
			;
		}

		send();
	}

	public final void sendAck() {
		begin((byte) 28);
		send();
	}

	/**
	 * Command -18 with an empty body.
	 */
	public final void sendCancel() {
		begin((byte) -18);
		send();
	}
}
