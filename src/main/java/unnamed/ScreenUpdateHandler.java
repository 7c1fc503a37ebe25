/*
 * Parses the data lists sent by the server and stores each one in DataStore, choosing the layout
 * by packet type. The types are -41 NPC placements, -40 object definitions, -37 list entries, -16
 * drawable elements, -15 image parts, -14 pixel data for one tile, and -11 a tile map. Every
 * packet is passed to DataStore.keep before parsing, and replay feeds saved bytes back through the
 * same path. Each list is fully built before its DataStore setter runs, so a read failure partway
 * only prints the exception and skips that setter; unknown types are kept but not parsed.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;
import screen.DataStore;

import java.util.Vector;

/**
 * A message handler that reads the data lists sent by the server and stores
 * them in the data store
 *
 */
public final class ScreenUpdateHandler implements MessageHandler {
	/**
	 * Assigns whatever the static instance field holds at call time as PacketHandler3's
	 * currentScreen.
	 */
	public static void install() {
		PacketHandler3.getInstance().currentScreen = instance;		
	}

	/** Reads a data list saved by an earlier session as if the server sent it again. */
	public static void replay(byte type, byte[] data) {
		// Uses a fresh handler, so the replayed bytes go through the same DataStore.keep and
		// parsing steps as live data.
		new ScreenUpdateHandler().handle(new Packet(type, data));
	}

	@Override
	public final void handle(Packet message) {
		DataStore.keep(message);
		try {
			switch (message.type) {
			case -41:/* Npc list */
				Vector npcList = new Vector();
				// Count prefix. Each entry is two shorts followed by three signed bytes, so byte
				// values above 127 come out negative.
				short length = message.getDataIn().readShort();
				for (int i = 0; i < length; i++) {
					Npc npc = new Npc();
					npc.offset = message.getDataIn().readShort();
					npc.objectId = message.getDataIn().readShort();
					npc.kind = (int) message.getDataIn().readByte();
					npc.x = (int) message.getDataIn().readByte();
					npc.y = (int) message.getDataIn().readByte();
					npcList.addElement(npc);
				}
				DataStore.setNpcs(npcList);
				break;
			case -40:/* Object definitions */
				short objDefLength = message.getDataIn().readShort();
				Vector objDefList = new Vector();
				for (int i = 0; i < objDefLength; i++) {
					ObjectDef wop = new ObjectDef();
					wop.kind = message.getDataIn().readShort();
					wop.name = message.getDataIn().readUTF();
					wop.description = message.getDataIn().readUTF();
					wop.infoIndex = message.getDataIn().readShort();
					wop.rangeX = message.getDataIn().readShort();
					wop.offsetX = (short) message.getDataIn().readByte();
					wop.offsetY = (short) message.getDataIn().readByte();
					wop.price = (int) message.getDataIn().readShort();
					if (wop.price == 32767) // 32767 stands for -1
					{
						wop.price = -1;
					}
					// Non-negative prices are scaled by 1000, so a wire value of 25 becomes 25000,
					// while the -1 marker is left unchanged.
					if (wop.price >= 0) {
						wop.price *= 1000;
					}
					wop.altPrice = message.getDataIn().readShort();
					wop.type = message.getDataIn().readByte();
					wop.children = new Vector();
					// Child points follow as x,y byte pairs. A count that reads as a negative byte
					// yields no children.
					byte childLength = message.getDataIn().readByte();
					for (byte j = 0; j < childLength; j++) {
						GridPoint point = new GridPoint();
						point.x = (int) message.getDataIn().readByte();
						point.y = (int) message.getDataIn().readByte();
						wop.children.addElement(point);
					}
					objDefList.addElement(wop);
				}
				DataStore.setObjectDefs(objDefList);
				break;
			case -37:
				short itemLength = message.getDataIn().readShort();
				Vector itemList = new Vector();
				for (int i = 0; i < itemLength; i++) {
					ListEntry item = new ListEntry();
					item.key = message.getDataIn().readShort();
					item.label = message.getDataIn().readUTF();
					item.desc = message.getDataIn().readUTF();
					// Only the first slot of stats is filled from the data.
					item.stats[0] = message.getDataIn().readInt();
					item.tier = message.getDataIn().readByte();
					item.group = message.getDataIn().readShort();
					itemList.addElement(item);
				}
				DataStore.setItemDefs(itemList);
				break;
			case -16:/* Drawable list */
				short dataLen = message.getDataIn().readShort();
				Vector elementList = new Vector();
				// Tracks the largest id so the final array can be indexed directly by id. Negative
				// ids never raise it.
				short highestElementId = 0;
				for (int i = 0; i < dataLen; i++) {
					short elementId = message.getDataIn().readShort();
					if (elementId > highestElementId) {
						highestElementId = elementId;
					}
					// The bound values and the data index are read for every element before the
					// index decides which subclass and extra fields follow.
					int bound1 = message.getDataIn().readInt();
					short bound2 = message.getDataIn().readShort();
					short dataIndex = message.getDataIn().readShort();
					if (dataIndex == -2) // -2 marks a placeholder element
					{
						PlaceholderElement element = new PlaceholderElement();
						element.offsetY = elementId;
						element.bounds[0] = bound1;
						element.bounds[1] = (int) bound2;
						element.dataIndex = (int) dataIndex;
						element.label = message.getDataIn().readUTF();
						element.kind = (int) message.getDataIn().readByte();
						element.elementIndex = message.getDataIn().readShort();
						elementList.addElement(element);
					} else if (dataIndex == -1) // -1 marks a set of sprite frames
					{
						SpriteFrames entry = new SpriteFrames();
						entry.offsetY = elementId;
						entry.bounds[0] = bound1;
						entry.bounds[1] = (int) bound2;
						entry.dataIndex = (int) dataIndex;
						entry.label = message.getDataIn().readUTF();
						entry.kind = (int) message.getDataIn().readByte();
						entry.flags = message.getDataIn().readByte();
						entry.frameCount = message.getDataIn().readByte();
						entry.flipMode = message.getDataIn().readByte();
						entry.elementIndex = (int) message.getDataIn()
								.readShort();
						// Exactly 15 frame slots are always read, each a short id and two signed
						// byte offsets, whatever frameCount holds.
						entry.frameIds = new short[15];
						entry.offsetXs = new byte[15];
						entry.offsetYs = new byte[15];
						for (int i2 = 0; i2 < 15; i2++) {
							entry.frameIds[i2] = message.getDataIn().readShort();
							entry.offsetXs[i2] = message.getDataIn().readByte();
							entry.offsetYs[i2] = message.getDataIn().readByte();
						}
						elementList.addElement(entry);
					} else {
						// Any other data index is a plain sprite followed by a single short,
						// sheetIndex.
						SpriteElement baseElement = new SpriteElement();
						baseElement.offsetY = elementId;
						baseElement.bounds[0] = bound1;
						baseElement.bounds[1] = (int) bound2;
						baseElement.dataIndex = (int) dataIndex;
						baseElement.sheetIndex = message.getDataIn()
								.readShort();
						elementList.addElement(baseElement);
					}
				}
				// Length is the highest id plus one, so ids 0, 3 and 7 give length 8, with the
				// gaps left null. A repeated id keeps the element that came later in the list.
				BaseElement[] elementArr = new BaseElement[highestElementId + 1];
				for (int i = 0; i < elementList.size(); i++) {
					BaseElement baseElementx = (BaseElement) elementList
							.elementAt(i);
					// Elements with negative ids are dropped here.
					if (baseElementx.offsetY >= 0
							&& baseElementx.offsetY < elementArr.length) {
						elementArr[baseElementx.offsetY] = baseElementx;
					}
				}
				DataStore.setElements(elementArr);
				break;
			case -15:/* Image data */
				short imageLen = message.getDataIn().readShort();
				Vector imageList = new Vector();
				int highestImageId = 0;
				for (int j = 0; j < imageLen; j++) {
					DrawPart imagePartEntry = new DrawPart();
					imagePartEntry.index = message.getDataIn().readShort();
					if (imagePartEntry.index > highestImageId) {
						highestImageId = (int) imagePartEntry.index;
					}
					imagePartEntry.imageId = message.getDataIn().readShort();
					// Source coordinates are unsigned bytes from 0 to 255, while width and height
					// are read as signed bytes.
					imagePartEntry.srcX = (short) message.getDataIn()
							.readUnsignedByte();
					imagePartEntry.srcY = (short) message.getDataIn()
							.readUnsignedByte();
					imagePartEntry.width = message.getDataIn().readByte();
					imagePartEntry.height = message.getDataIn().readByte();
					imageList.addElement(imagePartEntry);
				}
				// The pre-increment makes the length one past the largest index, so an empty list
				// still gives an array of length 1.
				DrawPart[] imageArray = new DrawPart[++highestImageId];
				for (int i = 0; i < imageList.size(); i++) {
					DrawPart imageDataEntry = (DrawPart) imageList
							.elementAt(i);
					if (imageDataEntry.index >= 0
							&& imageDataEntry.index < imageArray.length) {
						imageArray[imageDataEntry.index] = imageDataEntry;
					}
				}
				DataStore.setDrawParts(imageArray);
				break;
			case -14:/* Tile data */
				TileInfo updateEntry = new TileInfo();
				updateEntry.srcX = message.getDataIn().readShort();
				updateEntry.srcY = message.getDataIn().readShort();
				// The pixel count is an unsigned short, allowing up to 65535 bytes.
				int dataLength = message.getDataIn().readUnsignedShort();
				updateEntry.pixels = new byte[dataLength];
				for (int i = 0; i < dataLength; i++) {
					updateEntry.pixels[i] = message.getDataIn().readByte();
				}
				updateEntry.frameCount = -1;
				// The trailing frame count is optional: it is read only when available() reports
				// at least two bytes, otherwise frameCount stays -1.
				if (message.getDataIn().available() >= 2) {
					updateEntry.frameCount = message.getDataIn().readShort();
				}
				DataStore.addTileInfo(updateEntry);
				break;
			case -11:
				Vector tileList = new Vector();
				// The tile map carries a byte-counted list of main points, then five shorts of
				// geometry and image id. A second byte-counted list of border points follows and
				// is appended to the same list.
				byte tileLength = message.getDataIn().readByte();
				for (int i = 0; i < tileLength; i++) {
					TileInfo tile = new TileInfo();
					tile.srcX = message.getDataIn().readShort();
					tile.srcY = message.getDataIn().readShort();
					tileList.addElement(tile);
				}
				short tileSrcx = message.getDataIn().readShort();
				short tileSrcy = message.getDataIn().readShort();
				short tileHeight = message.getDataIn().readShort();
				short tileWidth = message.getDataIn().readShort();
				short imgId = message.getDataIn().readShort();
				byte borderTileLength = message.getDataIn().readByte();
				for (int i = 0; i < borderTileLength; i++) {
					TileInfo tile = new TileInfo();
					tile.srcX = message.getDataIn().readShort();
					tile.srcY = message.getDataIn().readShort();
					tileList.addElement(tile);
				}
				// Consumes a trailing int that is not stored.
				message.getDataIn().readInt();
				DataStore ds = gCanvas.stateCache;
				DataStore.setTiles(tileList, tileSrcx, tileSrcy, tileHeight,
						tileWidth, imgId);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static ScreenUpdateHandler instance;
	
}
