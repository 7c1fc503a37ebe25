package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;
import screen.DataStore;

public class ScreenUpdateHandlerTest {

	/** The server sends an NPC list (-41) of 130 records: all of them are stored, not only the first 127. */
	@Test
	public void npcListOfMoreThan127IsStored() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(130);
		for (int i = 0; i < 130; i++) {
			out.writeShort(i); // offset
			out.writeShort(1); // objectId
			out.writeByte(0); // kind
			out.writeByte(i % 20); // x
			out.writeByte(i / 20); // y
		}
		DataStore.npcs = new Vector();
		ScreenUpdateHandler.replay((byte) -41, bytes.toByteArray());
		assertEquals(130, DataStore.npcs.size());
	}
}
