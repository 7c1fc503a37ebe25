/*
 * Singleton request builder in which each method starts a packet with a fixed type byte and writes
 * its fields in order with DataOutputStream, so multi-byte values are big-endian. It then calls
 * send, which queues the packet on the ServerConnection writer. Write exceptions are caught inside
 * each method, so send still runs with whatever was written. The list requests use the same type
 * bytes that ScreenUpdateHandler parses (-41, -40, -37, -16, -15, -14, -11), and several of them
 * show "updating data.." through gCanvas.showInfo.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;

/**
 * The server request builder that can send messages to accomplish various
 * actions or request data from the server
 *
 */
public final class ServerRequests extends MessageBuilder {
	/**
	 * Gets the instance of the ServerRequests
	 */
	public static ServerRequests getInstance() {
		if (ServerRequests.instance == null) {
			ServerRequests.instance = new ServerRequests();
		}
		return ServerRequests.instance;
	}

	public final void sendShortByte(int shortInt, int bite) {
		begin((byte) -24);
		try {
			currentMessage.getDataOut().writeShort(shortInt);
			currentMessage.getDataOut().writeByte(bite);
		} catch (Exception ex) {
			// suppress exception
		}
		send();
	}

	public final void sendShortAndBytes(int short0, int byte1, int byte2,
			int byte3, int byte4, int byte5) {
		begin((byte) -71);
		try {
			currentMessage.getDataOut().writeShort(short0);
			currentMessage.getDataOut().writeByte(byte1);
			currentMessage.getDataOut().writeByte(byte2);
			currentMessage.getDataOut().writeByte(byte3);
			currentMessage.getDataOut().writeByte(byte4);
			currentMessage.getDataOut().writeByte(byte5);
		} catch (IOException ex) {
			// suppress exception
		}
		send();
	}

	public final void sendPlacement(Npc npc) {
		begin((byte) -74);
		try {
			currentMessage.getDataOut().writeShort(npc.objectId);
			// Pixel positions are sent as 24-pixel grid cells, so x = 100 becomes 4 by integer
			// division. writeByte keeps only the low 8 bits.
			currentMessage.getDataOut().writeByte(npc.x / 24);
			currentMessage.getDataOut().writeByte(npc.y / 24);
			currentMessage.getDataOut().writeByte(npc.kind);
		} catch (IOException ex) {
			// suppress exception
		}
		send();
	}

	public final void sendNamedValue(String str, int i, int mode) {
		begin((byte) -75);
		try {
			currentMessage.getDataOut().writeByte(mode);
			currentMessage.getDataOut().writeUTF(str);
			// The int follows the string only in mode 1, so the receiver must read the mode byte
			// first to know the body length.
			if (mode == 1) {
				currentMessage.getDataOut().writeInt(i);
			}
		} catch (IOException ex) {
			// suppress exception
		}
		send();
	}

	public final void sendShortUpdate(short short0) {
		begin((byte) -14);
		writeShort2((int) short0);
		send();
		gCanvas.showInfo("updating data..");
	}

	public final void sendShortArray(short[] array, int toShort) {
		begin((byte) -46);
		try {
			currentMessage.getDataOut().writeShort(toShort);
			// The count is written as a short, but each element as one byte holding only its low 8
			// bits. A zero short follows the elements.
			currentMessage.getDataOut().writeShort(array.length);
			for (int i = 0; i < array.length; i++) {
				currentMessage.getDataOut().writeByte((int) array[i]);
			}
			currentMessage.getDataOut().writeShort(0);
		} catch (Exception ex) {
			// suppress exception
		}
		send();
	}

	public final void sendMove(Npc npc) {
		begin((byte) -66);
		try {
			currentMessage.getDataOut().writeShort(npc.objectId);
			currentMessage.getDataOut().writeByte(npc.x / 24);
			currentMessage.getDataOut().writeByte(npc.y / 24);
			// Same layout as sendPlacement, except the last byte carries dir instead of kind.
			currentMessage.getDataOut().writeByte(npc.dir);
		} catch (Exception ex) {
		}
		send();
	}

	public final void sendText(String str) {
		begin((byte) -76);
		writeString(str);
		send();
	}

	public final void sendShortId(short id) {
		begin((byte) -80);
		writeShort2((int) id);
		send();
	}

	public final void sendRefresh() {
		begin((byte) -11);
		send();
	}

	public final void requestEffect(short id) {
		begin((byte) -84);
		// The id is written as a single byte, so only its low 8 bits are sent.
		writeByte2((int) id);
		send();
	}

	public final void sendSync() {
		begin((byte) -15);
		send();
		gCanvas.showInfo("updating data..");
	}

	public final void sendModeValue(int i) {
		// Sends nothing unless GameMidlet.retryLimit is 9 or 11.
		if (GameMidlet.retryLimit == 9 || GameMidlet.retryLimit == 11) {
			begin((byte) 57);
			writeByte2(i);
			send();
		}
	}

	public final void sendRefreshSlots() {
		begin((byte) -16);
		send();
		gCanvas.showInfo("updating data..");
	}

	public final void sendIntRequest(int length) {
		// The wait indicator is shown before the request is built and queued.
		gCanvas.showPleaseWait();
		begin((byte) -65);
		writeInt2(length);
		send();
	}

	public final void sendUpdateList() {
		begin((byte) -37);
		send();
		gCanvas.showInfo("updating data..");
	}

	public final void sendByteValue(int byte0) {
		begin((byte) -67);
		writeByte2(byte0);
		send();
	}

	public final void sendRequestList() {
		begin((byte) -40);
		send();
	}

	public final void sendIntValue(int i) {
		begin((byte) -69);
		writeInt2(i);
		send();
	}

	public final void sendRequestVector() {
		begin((byte) -41);
		send();
	}

	public final void sendIntOption(int i) {
		begin((byte) -70);
		writeInt2(i);
		send();
	}

	public final void sendCommand43() {
		begin((byte) -43);
		send();
	}

	public final void requestTileMap() {
		begin((byte) -73);
		send();
	}

	private static ServerRequests instance;
}
