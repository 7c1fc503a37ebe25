package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.DrawPart;
import unnamed.GridPoint;
import unnamed.ListEntry;
import unnamed.MathUtil;
import unnamed.NamedItem;
import unnamed.Packet;
import unnamed.ObjectDef;
import unnamed.PlaceholderElement;
import unnamed.ScreenUpdateHandler;
import unnamed.ServerRequests;
import unnamed.SpriteFrames;
import unnamed.SpriteSheet;
import unnamed.TileInfo;

/**
 * The world data the server sends once (catalogue elements, sprite parts, tile sheets, item and
 * object definitions, NPCs) and the images, effects and quests it sends on demand, with the
 * static lookups over them. The lists of the first login and the server list are kept in the
 * app's private files and read back at start.
 */
public final class DataStore {
   private static final String SERVERS_FILE = "servers";
   private static final String DATA_FILE = "worldData";

   /** Catalogue elements by element id; entries may be null. */
   public static BaseElement[] elements = new BaseElement[0];
   /** Sprite part rectangles by part index; entries may be null. */
   public static DrawPart[] drawParts = new DrawPart[0];
   /** Tile sheets by sheet id (srcX), as TileInfo. */
   public static Hashtable tiles = new Hashtable();
   public static Vector npcs = new Vector();
   /** Object definitions (ObjectDef). */
   public static Vector entries = new Vector();
   /** Item definitions (ListEntry). */
   public static Vector listEntries = new Vector();
   /** Null until the server sends them. */
   public static Vector quests;
   /** Effect animations (SpriteSheet with id). */
   public static Vector effects = new Vector();
   /** Images by "" + id, sent on request (-80). */
   public static Hashtable bitmaps = new Hashtable();
   /** Ids ("" + id) of the images asked for and not yet received. */
   public static Vector pendingIds = new Vector();
   /** One GridPoint(0, 0, id) per image received. */
   public static Vector gridPoints = new Vector();
   /** -1 while the world data is not held; the login then asks the server for it. */
   public static int selectedId = -1;

   // The data list messages received, as keep stores them.
   private static Vector kept = new Vector();

   // Number of lists and sheets asked for by setTiles and not yet received.
   private static int awaited;

   public DataStore() {
   }

   /**
    * Empty tables, before anything is loaded or received.
    */
   public static void init() {
      elements = new BaseElement[0];
      drawParts = new DrawPart[0];
      tiles = new Hashtable();
      npcs = new Vector();
      entries = new Vector();
      listEntries = new Vector();
      quests = null;
      effects = new Vector();
      bitmaps = new Hashtable();
      pendingIds = new Vector();
      gridPoints = new Vector();
      selectedId = -1;
      awaited = 0;
      kept = new Vector();
   }

   /**
    * Reads the saved server list and the saved world data, when present.
    */
   public static void load() {
      loadServers();
      loadData();
   }

   /**
    * Opens an app private file for reading, or returns null when it does not exist.
    */
   public static DataInputStream openStream(String name) {
      byte[] bytes = MathUtil.loadFile(name, gCanvas.activity);
      if(bytes == null) {
         return null;
      }
      return new DataInputStream(new ByteArrayInputStream(bytes));
   }

   // ---------------------------------------------------------------- server list

   /**
    * Saves GameMidlet's server names, addresses and ports, as load reads them back.
    */
   public static void saveServers() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         int cities = GameMidlet.serverNames.length;
         out.writeShort(cities);
         for(int c = 0; c < cities; ++c) {
            String[] names = GameMidlet.serverNames[c];
            out.writeShort(names.length);
            for(int i = 0; i < names.length; ++i) {
               out.writeUTF(names[i]);
            }
            String[] addresses = GameMidlet.serverAddresses[c];
            out.writeShort(addresses.length);
            for(int i = 0; i < addresses.length; ++i) {
               out.writeUTF(addresses[i]);
               out.writeInt(GameMidlet.serverPorts[c][i]);
            }
         }
         out.close();
         MathUtil.saveFile(SERVERS_FILE, bytes.toByteArray(), gCanvas.activity);
      } catch(IOException e) {
         e.printStackTrace();
      }
   }

   private static void loadServers() {
      DataInputStream in = openStream(SERVERS_FILE);
      if(in == null) {
         return;
      }
      try {
         int cities = in.readShort();
         String[][] names = new String[cities][];
         String[][] addresses = new String[cities][];
         int[][] ports = new int[cities][];
         for(int c = 0; c < cities; ++c) {
            names[c] = new String[in.readShort()];
            for(int i = 0; i < names[c].length; ++i) {
               names[c][i] = in.readUTF();
            }
            addresses[c] = new String[in.readShort()];
            ports[c] = new int[addresses[c].length];
            for(int i = 0; i < addresses[c].length; ++i) {
               addresses[c][i] = in.readUTF();
               ports[c][i] = in.readInt();
            }
         }
         GameMidlet.serverNames = names;
         GameMidlet.serverAddresses = addresses;
         GameMidlet.serverPorts = ports;
         in.close();
      } catch(IOException e) {
         // A damaged file leaves the built-in list in place.
         e.printStackTrace();
      }
   }

   // ---------------------------------------------------------------- data from the server

   /**
    * The -11 reply of the first login: the tile sheets in use (srcX id, srcY version) and five
    * list versions. Asks for every list and for each sheet not held in that version; the data
    * count as complete once all have arrived.
    */
   public static void setTiles(Vector sheets, short version0, short version1, short version2, short version3, short version4) {
      ServerRequests requests = ServerRequests.getInstance();
      awaited = 5;
      requests.sendRefreshSlots();
      requests.sendSync();
      requests.sendUpdateList();
      requests.sendRequestList();
      requests.sendRequestVector();
      for(int i = 0; i < sheets.size(); ++i) {
         TileInfo sheet = (TileInfo) sheets.elementAt(i);
         TileInfo held = (TileInfo) tiles.get(Integer.valueOf(sheet.srcX));
         if(held == null || held.srcY != sheet.srcY) {
            ++awaited;
            requests.sendShortUpdate(sheet.srcX);
         }
      }
   }

   public static void setElements(BaseElement[] list) {
      elements = list;
      received();
   }

   public static void setDrawParts(DrawPart[] list) {
      drawParts = list;
      received();
   }

   public static void setItemDefs(Vector list) {
      listEntries = list;
      received();
   }

   public static void setObjectDefs(Vector list) {
      entries = list;
      received();
   }

   public static void setNpcs(Vector list) {
      npcs = list;
      received();
   }

   /**
    * A tile sheet: srcX is its id, srcY its version, pixels the encoded image.
    */
   public static void addTileInfo(TileInfo sheet) {
      sheet.bitmap = MathUtil.decodeBitmap(sheet.pixels);
      tiles.put(Integer.valueOf(sheet.srcX), sheet);
      received();
   }

   public static void setQuests(Vector list) {
      quests = list;
   }

   /**
    * Counts one awaited list or sheet. After the last one the data are saved and the city map is
    * entered, as the login does when the data are already held.
    */
   private static void received() {
      if(awaited > 0 && --awaited == 0) {
         saveData();
         selectedId = 0;
         gCanvas.closeDialog();
         CityMapScreen.getInstance().enter();
      }
   }

   // ---------------------------------------------------------------- catalogue elements

   /**
    * The element with this id, or null when there is none.
    */
   public static BaseElement getElement(int id) {
      if(id < 0 || id >= elements.length) {
         return null;
      }
      return elements[id];
   }

   public static SpriteFrames getFrames(int id) {
      return (SpriteFrames) getElement(id);
   }

   public static PlaceholderElement getPlaceholder(int id) {
      BaseElement element = getElement(id);
      return element instanceof PlaceholderElement ? (PlaceholderElement) element : null;
   }

   /**
    * The frame set of an element: the element itself, or the set its dataIndex names.
    */
   public static SpriteFrames findRecord(int id) {
      return framesOf(getElement(id));
   }

   private static SpriteFrames framesOf(BaseElement element) {
      if(element instanceof SpriteFrames) {
         return (SpriteFrames) element;
      }
      if(element != null && element.dataIndex >= 0) {
         return getFrames(element.dataIndex);
      }
      return null;
   }

   /**
    * The name shown for an element; a sprite element takes the name of its frame set.
    */
   public static String getName(BaseElement element) {
      if(element.label == null && element.dataIndex >= 0) {
         return getFrames(element.dataIndex).label;
      }
      return element.label;
   }

   /**
    * The level shown for an element, its kind; a sprite element takes that of its frame set.
    */
   public static int getLevel(BaseElement element) {
      if(element.dataIndex >= 0) {
         return getFrames(element.dataIndex).kind;
      }
      return element.kind;
   }

   /**
    * Body slots (30, 40, 50) cannot be taken off, and are the only ones shown on the pool maps.
    */
   public static boolean isLocked(int slotType) {
      return slotType == 30 || slotType == 40 || slotType == 50;
   }

   // ---------------------------------------------------------------- a player's slots

   /**
    * The slot item with this element code, or null.
    */
   public static NamedItem findSlot(Vector slots, int code) {
      for(int i = 0; i < slots.size(); ++i) {
         NamedItem item = (NamedItem) slots.elementAt(i);
         if(item.code == code) {
            return item;
         }
      }
      return null;
   }

   /**
    * The slot item whose element has this slot type (its flags), or null.
    */
   public static NamedItem findBySlot(int slotType, Vector slots) {
      for(int i = 0; i < slots.size(); ++i) {
         NamedItem item = (NamedItem) slots.elementAt(i);
         BaseElement element = getElement(item.code);
         if(element != null && element.flags == slotType) {
            return item;
         }
      }
      return null;
   }

   /**
    * The element worn in the slot of this type, or null.
    */
   public static BaseElement getElementAt(Vector slots, int slotType) {
      NamedItem item = findBySlot(slotType, slots);
      return item == null ? null : getElement(item.code);
   }

   /**
    * The frame set of the element worn in the slot of this type, or null.
    */
   public static SpriteFrames findSlotOf(Vector slots, int slotType) {
      return framesOf(getElementAt(slots, slotType));
   }

   // ---------------------------------------------------------------- sheets, parts and images

   /**
    * The tile sheet with this id, its bitmap decoded; null when it is not held.
    */
   public static TileInfo getTileInfo(int id) {
      return (TileInfo) tiles.get(Integer.valueOf(id));
   }

   /**
    * The image with this id. An image not yet received is asked for once and null is returned
    * until it arrives.
    */
   public static Bitmap getBitmap(int id) {
      String key = "" + id;
      Bitmap image = (Bitmap) bitmaps.get(key);
      if(image == null && !pendingIds.contains(key)) {
         pendingIds.addElement(key);
         ServerRequests.getInstance().sendShortId((short) id);
      }
      return image;
   }

   /**
    * Draws the image with this id at (x, y) by anchor; nothing while it is not received.
    */
   public static void drawIcon(DrawHelper g, int id, int x, int y, int anchor) {
      DrawHelper.drawBitmapAligned(getBitmap(id), x, y, anchor);
   }

   // ---------------------------------------------------------------- objects and effects

   /**
    * The object definition with this kind (id), or null.
    */
   public static ObjectDef getEntry(int kind) {
      for(int i = 0; i < entries.size(); ++i) {
         ObjectDef entry = (ObjectDef) entries.elementAt(i);
         if(entry.kind == kind) {
            return entry;
         }
      }
      return null;
   }

   /**
    * The effect animation with this id, or null when it has not been received.
    */
   public static SpriteSheet findEffect(int id) {
      for(int i = 0; i < effects.size(); ++i) {
         SpriteSheet effect = (SpriteSheet) effects.elementAt(i);
         if(effect.id == id) {
            return effect;
         }
      }
      return null;
   }

   // ---------------------------------------------------------------- saved world data

   /**
    * Keeps a data list of the first login (-41, -40, -37, -16, -15, -14) as the server sent it,
    * so that saveData can write it and the next start can read it again through the same parser.
    */
   public static void keep(Packet message) {
      switch(message.type) {
      case -41: case -40: case -37: case -16: case -15: case -14:
         break;
      default:
         return;
      }
      try {
         DataInputStream in = message.getDataIn();
         in.mark(Integer.MAX_VALUE);
         byte[] data = new byte[in.available()];
         in.readFully(data);
         in.reset();
         kept.addElement(new Object[] {Byte.valueOf(message.type), data});
      } catch(IOException e) {
         e.printStackTrace();
      }
   }

   private static void saveData() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeShort(kept.size());
         for(int i = 0; i < kept.size(); ++i) {
            Object[] message = (Object[]) kept.elementAt(i);
            byte[] data = (byte[]) message[1];
            out.writeByte(((Byte) message[0]).byteValue());
            out.writeInt(data.length);
            out.write(data);
         }
         out.close();
         MathUtil.saveFile(DATA_FILE, bytes.toByteArray(), gCanvas.activity);
      } catch(IOException e) {
         e.printStackTrace();
      }
   }

   private static void loadData() {
      DataInputStream in = openStream(DATA_FILE);
      if(in == null) {
         return;
      }
      try {
         for(int n = in.readShort(); n > 0; --n) {
            byte type = in.readByte();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            ScreenUpdateHandler.replay(type, data);
         }
         in.close();
         selectedId = 0;
      } catch(IOException e) {
         // A damaged file is ignored: the login asks for the data again.
         e.printStackTrace();
      }
   }
}
