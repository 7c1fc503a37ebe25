/*
 * Decodes incoming packets. handle switches on packet.type and reads that type's fields in wire
 * order from getDataIn. It builds Npc, Unit2 or RoomInfo objects and passes them to the
 * HouseScreen singleton, or hands the packet to PacketHandler3 and SecondaryPacketHandler helpers.
 * register stores the single eagerly created instance as PacketHandler3's currentScreen, and type
 * -65 swaps that field to SecondaryPacketHandler. Any exception while reading is printed, and the
 * rest of that packet is dropped.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

public final class MainPacketHandler implements MessageHandler {
   private static MainPacketHandler instance = new MainPacketHandler();

   /**
    * Points PacketHandler3's currentScreen at this handler's one instance.
    */
   public static void register() {
      PacketHandler3.getInstance().currentScreen = instance;
   }

   @Override
   public final void handle(Packet packet) {
      try {
         int i;
         switch (packet.type) {
            case -75:
               int linkId = packet.getDataIn().readInt();
               gCanvas.infoScreen.open("Set password", new SetPasswordCallback(this, linkId), 0);
               gCanvas.popup = gCanvas.infoScreen;
               break;
            case -74:
               Npc newlyPlanted = new Npc();
               newlyPlanted.objectId = packet.getDataIn().readShort();
               // The position arrives in tile units and is scaled by 24, so a byte of 3 places the
               // object at 72.
               newlyPlanted.x = packet.getDataIn().readByte() * 24;
               newlyPlanted.y = packet.getDataIn().readByte() * 24;
               HouseScreen.getInstance().addFurniture(newlyPlanted);
               break;
            case -73:
               short roomId = packet.getDataIn().readShort();
               int byteCount = packet.getDataIn().readInt();
               // A length below zero, or beyond the bytes still available in the packet, makes the
               // case stop without reading the data or saving the tile map.
               if (byteCount < 0 || byteCount > packet.getDataIn().available()) {
                  break;
               }

               byte[] data = new byte[byteCount];
               packet.getDataIn().read(data);
               HouseScreen.getInstance().saveTileMap(data, roomId);
               break;
            case -67:
               byte fn = packet.getDataIn().readByte();
               Vector vector2 = null;
               short slotId = 0;
               byte slotIndex = -1;
               // fn selects the layout. A value of 0 carries one slot id and one slot index; any
               // other value carries a short-counted list of entries, each an int id and a byte
               // areaId. The side that is not read is passed on as null, or as 0 and -1.
               if (fn == 0) {
                  slotId = packet.getDataIn().readShort();
                  slotIndex = packet.getDataIn().readByte();
               } else {
                  vector2 = new Vector();
                  short entryCount = packet.getDataIn().readShort();

                  for (int i1 = 0; i1 < entryCount; i1++) {
                     Unit2 wc = new Unit2();
                     wc.id = packet.getDataIn().readInt();
                     wc.areaId = packet.getDataIn().readByte();
                     vector2.addElement(wc);
                  }
               }

               HouseScreen.getInstance().onEnterArea(fn, slotIndex, slotId, vector2);
               break;
            case -66:
               Npc removed = new Npc();
               removed.objectId = packet.getDataIn().readShort();
               removed.x = packet.getDataIn().readByte();
               removed.y = packet.getDataIn().readByte();
               HouseScreen.getInstance().removeFurniture(removed);
               break;
            case -65:
               byte nrHouse = packet.getDataIn().readByte();
               int roomX = packet.getDataIn().readInt();
               short mapWidth = packet.getDataIn().readShort();
               // The array is sized from a signed short, so a negative width throws
               // NegativeArraySizeException, which the catch below takes. Each tile is read as one
               // byte widened to a short.
               short[] mapTiles = new short[mapWidth];

               for (i = 0; i < mapWidth; i++) {
                  mapTiles[i] = packet.getDataIn().readByte();
               }

               byte roomY = packet.getDataIn().readByte();
               Vector furniture = new Vector();
               short furnitureCount = packet.getDataIn().readShort();

               for (int i2 = 0; i2 < furnitureCount; i2++) {
                  Npc item = new Npc();
                  item.objectId = packet.getDataIn().readShort();
                  // Furniture positions are scaled by 24, as in type -74. Each entry is a short
                  // id, two position bytes and one direction byte, five bytes in all.
                  item.x = packet.getDataIn().readByte() * 24;
                  item.y = packet.getDataIn().readByte() * 24;
                  item.dir = packet.getDataIn().readByte();
                  furniture.addElement(item);
               }

               Vector vector = PacketHandler3.readEntries(packet);
               // The entries are read first; register then swaps PacketHandler3's currentScreen
               // before enterHouse runs.
               SecondaryPacketHandler.register();
               HouseScreen.getInstance().enterHouse(nrHouse, roomX, mapTiles, roomY, furniture, vector);
               break;
            case -46:
               short objectId = packet.getDataIn().readShort();
               String message = packet.getDataIn().readUTF();
               HouseScreen.getInstance().showMessage(objectId, message);
               break;
            case -43:
               short size = packet.getDataIn().readShort();
               RoomInfo[] rooms = new RoomInfo[size];

               // Each room is a UTF name followed by two int coordinates, read in that order for
               // size entries.
               for (int byteSize = 0; byteSize < size; byteSize++) {
                  rooms[byteSize] = new RoomInfo();
                  rooms[byteSize].name = packet.getDataIn().readUTF();
                  rooms[byteSize].positionX = packet.getDataIn().readInt();
                  rooms[byteSize].positionY = packet.getDataIn().readInt();
               }

               HouseScreen.getInstance().setFriends(rooms);
               break;
            case 51:
               SecondaryPacketHandler.readRoomInfo(packet);
               break;
            // Types 54 and 76 share handlePlayerStep, and 55 and 77 share handlePlayerMessage.
            // ShopSender uses 76 and 77 instead of 54 and 55 when retryLimit is 10.
            case 54:
               PacketHandler3.handlePlayerStep(packet);
               break;
            case 55:
               PacketHandler3.handlePlayerMessage(packet);
               break;
            case 76:
               PacketHandler3.handlePlayerStep(packet);
               break;
            case 77:
               PacketHandler3.handlePlayerMessage(packet);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
