/*
 * Decodes incoming server packets for farm, inventory and frame resource data. handle switches on
 * the packet type, reads each field from the packet's data stream in wire order and passes the
 * result to FrameRegistry, FarmScreen, the shared game state or PacketHandler3. Fields carry no
 * tags, so every case has to read exactly the fields the server wrote, in the same order. install
 * registers the singleton as PacketHandler3's current handler, and the two private helpers read
 * the plot and unit records that several packet types share. The handler keeps no state besides
 * its singleton.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;
import screen.FarmScreen;
import screen.FrameRegistry;
import screen.MapScreen;

import java.io.IOException;
import java.util.Vector;

public final class PacketHandler2 implements MessageHandler {
    /**
     * Created lazily by install and reused on every later install.
     */
    private static PacketHandler2 instance;

    /**
     * Safe to call repeatedly: later calls keep the same object and only re-register it, restoring
     * the handler after ClearSessionAction or LogoutAction set currentScreen to null.
     */
    public static void install() {
        if (instance == null) {
            instance = new PacketHandler2();
        }
        PacketHandler3.getInstance().currentScreen = instance;
    }

    /**
     * Reads one unit record: an int timer, then hit points, level and last-hit bytes, then three
     * booleans for alive and the two hit flags. Types 61 and 79 both use it, so they share this
     * layout.
     */
    private static void readEntityState(Unit unit, Packet packet) throws IOException {
        unit.timer = packet.getDataIn().readInt();
        
        byte hp = packet.getDataIn().readByte();
        // Called before hitPoints is overwritten so it gets both the previous and the new value,
        // for example old 10 and new 7.
        FarmScreen.showGainText(unit.hitPoints, hp, null, unit);
        
        unit.hitPoints = hp;
        unit.level = packet.getDataIn().readByte();
        unit.lastHitTime = packet.getDataIn().readByte();
        unit.alive = packet.getDataIn().readBoolean();
        unit.hitFlags[0] = packet.getDataIn().readBoolean();
        unit.hitFlags[1] = packet.getDataIn().readBoolean();
    }

    /**
     * Reads a plot record after its item id byte: a short planted time, a progress byte, a stolen
     * byte and three booleans. Types 61 and 78 share it.
     */
    private static void readPlotState(CropPlot plot, Packet packet) throws IOException {
        short newPlantedAt = packet.getDataIn().readShort();
        // Runs before the assignment so the previous plantedAt is still passed alongside the new
        // one.
        FarmScreen.showGainText(plot.plantedAt, newPlantedAt, plot, null);
        plot.plantedAt = newPlantedAt;
        
        // plantedAt is sent in minutes
        plot.startedAt = plot.plantedAt * 60;
        
        // Same old-then-new order as above, this time for the progress byte.
        byte newProgress = packet.getDataIn().readByte();
        FarmScreen.showGainText(plot.progress, newProgress, plot, null);
        plot.progress = newProgress;
        
        plot.stolen = packet.getDataIn().readByte();
        plot.marked = packet.getDataIn().readBoolean();
        plot.showLeftIcon = packet.getDataIn().readBoolean();
        plot.showRightIcon = packet.getDataIn().readBoolean();
    }

    /**
     * Any exception is caught and printed, so the rest of that packet is dropped: an early end of
     * stream, a negative array size or an index out of range. Fields that a case already stored
     * before the failure stay set. Types with no case are ignored without reading anything.
     */
    @Override
    public final void handle(Packet packet) {
        try {
            switch (packet.type) {
                case 51: {
                    // The count is a signed byte, so at most 127 entries; a negative value makes
                    // the array allocation throw into the catch below.
                    byte count = packet.getDataIn().readByte();
                    short[] firstValues = new short[count];
                    short[] secondValues = new short[count];
                    // Each entry is two shorts, and both must be consumed so that the x and y ints
                    // after the loop are read from the right position.
                    for (int i = 0; i < count; ++i) {
                        firstValues[i] = packet.getDataIn().readShort();
                        secondValues[i] = packet.getDataIn().readShort();
                    }
                    
                    int x = packet.getDataIn().readInt();
                    int y = packet.getDataIn().readInt();
                    
                    FrameRegistry.setFrameData(count, secondValues, x, y);
                    break;
                }
                case 54: {
                    short spriteIdx = packet.getDataIn().readShort();
                    short animIdx = packet.getDataIn().readShort();
                    // Read as unsigned, so the payload length is 0 to 65535 and can never make the
                    // array size negative.
                    int count = packet.getDataIn().readUnsignedShort();
                    
                    byte[] data = new byte[count];
                    for (int i = 0; i < count; ++i) {
                        data[i] = packet.getDataIn().readByte();
                    }
                    
                    // Sprite and animation indices come first, then the byte payload with its own
                    // length prefix.
                    FrameRegistry.setFrameBytes(spriteIdx, animIdx, data);
                    break;
                }
                case 55: {
                    // Parts may arrive in any order; each one is placed by the index it carries,
                    // not by its position in the packet.
                    short count = packet.getDataIn().readShort();
                    Vector tempList = new Vector();
                    int maxIndex = 0;
                    
                    for (int i = 0; i < count; ++i) {
                        DrawPart part = new DrawPart();
                        part.index = packet.getDataIn().readShort();
                        if (part.index > maxIndex) {
                            maxIndex = part.index;
                        }
                        part.imageId = packet.getDataIn().readShort();
                        part.srcX = packet.getDataIn().readByte();
                        part.srcY = packet.getDataIn().readByte();
                        part.width = packet.getDataIn().readByte();
                        part.height = packet.getDataIn().readByte();
                        tempList.addElement(part);
                    }
                    
                    // Sized by the largest index seen, so gaps stay null: indices 0 and 3 give
                    // length 4, with slots 1 and 2 empty. A repeated index keeps the later part, a
                    // negative index throws into the catch, and a count of 0 gives one null slot.
                    DrawPart[] partsArray = new DrawPart[maxIndex + 1];
                    for (int i = 0; i < count; ++i) {
                        DrawPart p = (DrawPart)tempList.elementAt(i);
                        partsArray[p.index] = p;
                    }
                    FrameRegistry.setItems(partsArray);
                    break;
                }
                case 56: {
                    // Layout: sprite records, then key records, then the second price of every
                    // sprite, then the second stat of every key, then items and two icon groups.
                    // The two later passes fill arrays that must already be complete.
                    short spriteCount = packet.getDataIn().readShort();
                    SpriteData[] sprites = new SpriteData[spriteCount];
                    // Each sprite record is a frame count byte, a title string, two frame bytes,
                    // two offsets, the first price, width, height and eight frame index shorts.
                    for (int i = 0; i < spriteCount; ++i) {
                        SpriteData sd = new SpriteData();
                        sd.frameCount = packet.getDataIn().readByte();
                        sd.title = packet.getDataIn().readUTF();
                        // description is not sent; it is always the lowercase copy of the title.
                        sd.description = sd.title.toLowerCase();
                        sd.frameData = new byte[2];
                        sd.frameData[0] = packet.getDataIn().readByte();
                        sd.frameData[1] = packet.getDataIn().readByte();
                        sd.offsetX = packet.getDataIn().readShort();
                        sd.offsetY = packet.getDataIn().readShort();
                        sd.prices[0] = packet.getDataIn().readShort();
                        sd.width = packet.getDataIn().readShort();
                        sd.height = packet.getDataIn().readShort();
                        sd.frameIndices = new short[8];
                        for (int j = 0; j < sd.frameIndices.length; ++j) {
                            sd.frameIndices[j] = packet.getDataIn().readShort();
                        }
                        sprites[i] = sd;
                    }

                    short keyCount = packet.getDataIn().readShort();
                    // Each key record here is only a byte key and its first stat; the second stat
                    // follows after all the sprite prices.
                    ListEntry[] keys = new ListEntry[keyCount];
                    for (int i = 0; i < keyCount; ++i) {
                        keys[i] = new ListEntry();
                        keys[i].key = packet.getDataIn().readByte();
                        keys[i].stats[0] = packet.getDataIn().readShort();
                    }

                    // The counts read earlier also fix how many shorts follow in these two passes:
                    // one per sprite, then one per key.
                    for (int i = 0; i < spriteCount; ++i) {
                        sprites[i].prices[1] = packet.getDataIn().readShort();
                    }

                    for (int i = 0; i < keyCount; ++i) {
                        keys[i].stats[1] = packet.getDataIn().readShort();
                    }
                    
                    short itemCount = packet.getDataIn().readShort();
                    Vector itemsList = new Vector();
                    // Each item record is a rank byte, name, description, an int stat and a short
                    // stat, cost, width, three cost shorts, a level byte, 36 frame bytes, tier,
                    // height, icon index and sprite index. Type 61 later uses tier to choose the
                    // unit class.
                    for (int i = 0; i < itemCount; ++i) {
                        ItemInfo2 item = new ItemInfo2();
                        item.rank = packet.getDataIn().readByte();
                        item.name = packet.getDataIn().readUTF();
                        item.description = packet.getDataIn().readUTF();
                        item.stats[0] = packet.getDataIn().readInt();
                        item.stats[1] = packet.getDataIn().readShort();
                        item.cost = packet.getDataIn().readShort();
                        item.width = packet.getDataIn().readShort();
                        for (int j = 0; j < 3; ++j) {
                            item.costs[j] = packet.getDataIn().readShort();
                        }
                        item.level = packet.getDataIn().readByte();
                        // Three rows of twelve bytes each, read row by row, 36 bytes in all.
                        for (int aniIdx = 0; aniIdx < 3; ++aniIdx) {
                            for (int partIdx = 0; partIdx < 12; ++partIdx) {
                                item.frames[aniIdx][partIdx] = packet.getDataIn().readByte();
                            }
                        }
                        item.tier = packet.getDataIn().readByte();
                        item.height = packet.getDataIn().readShort();
                        item.iconIndex = packet.getDataIn().readShort();
                        item.spriteIndex = packet.getDataIn().readShort();
                        itemsList.addElement(item);
                    }

                    // Icons in the first group are marked visible and carry two animation bytes.
                    // The second group is hidden and lacks those bytes, so the two loops can't
                    // share one reader.
                    Vector mapIcons = new Vector();
                    byte icCount = packet.getDataIn().readByte();
                    for (int i = 0; i < icCount; ++i) {
                        MapIcon icon = new MapIcon();
                        icon.visible = true;
                        icon.slot = packet.getDataIn().readShort();
                        icon.imageId = packet.getDataIn().readShort();
                        icon.animFrame = packet.getDataIn().readByte();
                        icon.animSpeed = packet.getDataIn().readByte();
                        icon.label = packet.getDataIn().readUTF();
                        icon.offsetX = packet.getDataIn().readShort();
                        icon.offsetY = packet.getDataIn().readShort();
                        mapIcons.addElement(icon);
                    }

                    // The count variable is reused for the second group's own count byte.
                    icCount = packet.getDataIn().readByte();
                    for (int i = 0; i < icCount; ++i) {
                        MapIcon icon = new MapIcon();
                        icon.visible = false;
                        icon.slot = packet.getDataIn().readShort();
                        icon.imageId = packet.getDataIn().readShort();
                        icon.label = packet.getDataIn().readUTF();
                        icon.offsetX = packet.getDataIn().readShort();
                        icon.offsetY = packet.getDataIn().readShort();
                        mapIcons.addElement(icon);
                    }
                    
                    FrameRegistry.setSprites(spriteCount, sprites, keys, itemsList, mapIcons);
                    break;
                }
                case 60: {
                    // Entries with a key above 100 go to a separate vector. Because key is a
                    // signed byte, negative keys end up in inv.
                    byte invCount = packet.getDataIn().readByte();
                    Vector inv = new Vector();
                    Vector coinsItems = new Vector();
                    for (int i = 0; i < invCount; ++i) {
                        ListEntry item = new ListEntry();
                        item.key = packet.getDataIn().readByte();
                        item.count = packet.getDataIn().readShort();
                        if (item.key > 100) {
                            coinsItems.addElement(item);
                        } else {
                            inv.addElement(item);
                        }
                    }

                    byte stolenCount = packet.getDataIn().readByte();
                    Vector stolenInv = new Vector();
                    for (int i = 0; i < stolenCount; ++i) {
                        ListEntry si = new ListEntry();
                        si.key = packet.getDataIn().readByte();
                        si.count = packet.getDataIn().readShort();
                        stolenInv.addElement(si);
                    }

                    // These values go straight into the shared game state, so a failure later in
                    // this packet still leaves them updated.
                    GameMidlet.gameState.coinValues[1] = packet.getDataIn().readInt();
                    GameMidlet.gameState.stateA = packet.getDataIn().readByte();
                    GameMidlet.gameState.stateB = packet.getDataIn().readByte();

                    // Both reset lists use short keys, unlike the byte keys of the inventory lists
                    // above.
                    byte resetCount = packet.getDataIn().readByte();
                    Vector resets = new Vector();
                    for (int i = 0; i < resetCount; ++i) {
                        ListEntry re = new ListEntry();
                        re.key = packet.getDataIn().readShort();
                        re.count = packet.getDataIn().readShort();
                        resets.addElement(re);
                    }

                    byte resetCount2 = packet.getDataIn().readByte();
                    Vector resets2 = new Vector();
                    for (int i = 0; i < resetCount2; ++i) {
                        ListEntry re = new ListEntry();
                        re.key = packet.getDataIn().readShort();
                        re.count = packet.getDataIn().readShort();
                        resets2.addElement(re);
                    }

                    FarmScreen.getInstance();
                    FarmScreen.setInventory(inv, stolenInv, resets, resets2);
                    
                    // The follow-up request and the sprite load happen only while
                    // FrameRegistry.phase is 0 and the current level is none of 24, 53 and 25.
                    if (FrameRegistry.phase == 0 && MapScreen.currentLevel != 24 && MapScreen.currentLevel != 53 && MapScreen.currentLevel != 25) {
                        ShopSender.getInstance().sendTwoShorts(25, 0);
                        FarmScreen.loadSprites();
                    }
                    break;
                }
                case 61: {
                    // A value of -1 means no plot or unit data follows. The two vectors then stay
                    // empty, but the two location bytes at the end are still read.
                    int hasFarmData = packet.getDataIn().readInt();
                    Vector plots = new Vector();
                    Vector farmEntries = new Vector();
                    
                    if (hasFarmData != -1) {
                        byte plotCount = packet.getDataIn().readByte();
                        for (int i = 0; i < plotCount; ++i) {
                            CropPlot plot = new CropPlot();
                            plot.itemId = packet.getDataIn().readByte();
                            // An empty plot, with item id -1, has no state record, so only its id
                            // byte is consumed before it is added.
                            if (plot.itemId == -1) {
                                plots.addElement(plot);
                            } else {
                                readPlotState(plot, packet);
                                plots.addElement(plot);
                            }
                        }
                        
                        byte farmEntryCount = packet.getDataIn().readByte();
                        
                        // On any level other than 24, the unit counters and the animal list are
                        // reset so that the units below are built fresh. On level 24 they are kept
                        // so they can be reused.
                        if (MapScreen.currentLevel != 24) {
                            Interactable.count = 0;
                            Dog.count = 0;
                            Wanderer.count = 0;
                            FarmScreen.animals.removeAllElements();
                        }
                        
                        for (int i = 0; i < farmEntryCount; ++i) {
                            Unit entity = null;
                            byte itemId = packet.getDataIn().readByte();
                            
                            // Checked for each entry against the current list size. Because the
                            // list isn't cleared on level 24, 3 animals with 3 entries means each
                            // entry updates the animal at its own position; 4 entries builds new
                            // units instead.
                            int animalCount = FarmScreen.animals.size();
                            // reuse the animals already on screen when the count matches
                            if (MapScreen.currentLevel == 24 && animalCount != 0 && animalCount == farmEntryCount) {
                                FarmScreen.findAnimalById(i);
                                entity = (Unit)FarmScreen.animals.elementAt(i);
                            } else {
                                // The tier set by type 56 picks the unit class for tiers 1 to 4.
                                // Any other tier leaves entity null, so that entry is not added.
                                ItemInfo2 itemInfo = FrameRegistry.getItemInfo(itemId);
                                if (itemId != -1) {
                                    switch (itemInfo.tier) {
                                        case 1: entity = new Wanderer(i, itemId, (byte)0); break;
                                        case 2: entity = new Interactable(i, itemId); break;
                                        case 3: entity = new Dog(i, itemId); break;
                                        case 4: entity = new Monster(i, itemId, (byte)0); break;
                                    }
                                }
                            }
                            // Only entries with an item id other than -1 and a unit get their
                            // state record read and are added to the list.
                            if (itemId != -1 && entity != null) {
                                entity.kind = itemId;
                                readEntityState(entity, packet);
                                farmEntries.addElement(entity);
                            }
                        }
                    }
                    
                    // Read whether or not farm data was present; these two bytes always end the
                    // packet.
                    byte locX = packet.getDataIn().readByte();
                    byte locY = packet.getDataIn().readByte();
                    FarmScreen.getInstance().enterFarm(hasFarmData, plots, farmEntries, locX, locY);
                    break;
                }
                case 62: {
                    ListEntry item = new ListEntry();
                    // Unlike type 71, this one carries a short key and a count byte before the
                    // seller and transaction fields.
                    item.key = packet.getDataIn().readShort();
                    item.count = packet.getDataIn().readByte();
                    int sellerId = packet.getDataIn().readInt();
                    byte transactionType = packet.getDataIn().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.collectProduct(item, sellerId, transactionType);
                    break;
                }
                case 63: {
                    int sellerId = packet.getDataIn().readInt();
                    int quantity = packet.getDataIn().readInt();
                    short price = packet.getDataIn().readShort();
                    FarmScreen.getInstance().onProductSold(sellerId, quantity, price);
                    break;
                }
                case 64: {
                    // The leading int is read only to move the stream past it.
                    packet.getDataIn().readInt();
                    byte tileX = packet.getDataIn().readByte();
                    byte tileY = packet.getDataIn().readByte();
                    FarmScreen.getInstance().plantSeed((int)tileX, (int)tileY);
                    break;
                }
                case 65: {
                    packet.getDataIn().readByte();
                    short seedId = packet.getDataIn().readShort();
                    // The count drops only for a known product that is in the inventory. At count
                    // 1 it becomes 0 and the entry is removed.
                    if (FarmScreen.findProductDef(seedId) != null) {
                        ListEntry existing = ListEntry.findByKey(FarmScreen.inventory, seedId);
                        if (existing != null) {
                            existing.count--;
                            if (existing.count <= 0) {
                                FarmScreen.inventory.removeElement(existing);
                            }
                        }
                    }
                    break;
                }
                case 66: {
                    byte plotIndex = packet.getDataIn().readByte();
                    short seedId = packet.getDataIn().readShort();
                    FarmScreen.getInstance();
                    FarmScreen.harvestPlot(plotIndex, seedId);
                    break;
                }
                case 67: {
                    FarmScreen farmScreen = FarmScreen.getInstance();
                    // The int is read only to advance the stream; nothing else in the packet is
                    // used.
                    packet.getDataIn().readInt();
                    farmScreen.onArrested();
                    break;
                }
                case 69: {
                    FarmScreen.getInstance().showCoinMenu(packet.getDataIn().readUTF());
                    break;
                }
                case 70: {
                    int statInt = packet.getDataIn().readInt();
                    int statValId = packet.getDataIn().readInt();
                    byte sellerType = packet.getDataIn().readByte();
                    String chatMsg = packet.getDataIn().readUTF();
                    
                    FarmScreen.getInstance();
                    FarmScreen.setStat(statInt, statValId, sellerType, chatMsg);
                    break;
                }
                case 71: {
                    ListEntry item = new ListEntry();
                    // Feeds the same collectProduct as type 62 but reads a byte key and no count.
                    item.key = packet.getDataIn().readByte();
                    int sellerId = packet.getDataIn().readInt();
                    byte transactionType = packet.getDataIn().readByte();
                    FarmScreen.getInstance();
                    FarmScreen.collectProduct(item, sellerId, transactionType);
                    break;
                }
                case 72: {
                    byte purchaseType = packet.getDataIn().readByte();
                    String message = packet.getDataIn().readUTF();
                    FarmScreen.getInstance().showActionConfirm(purchaseType, message);
                    break;
                }
                case 73: {
                    packet.getDataIn().readInt();
                    // The leading int is skipped; the remove type and its int parameter are passed
                    // through unchanged.
                    byte removeType = packet.getDataIn().readByte();
                    int clearParam = packet.getDataIn().readInt();
                    FarmScreen.getInstance();
                    FarmScreen.removeAnimal(removeType, clearParam);
                    break;
                }
                case 74: {
                    byte itemType = packet.getDataIn().readByte();
                    short quantity = packet.getDataIn().readShort();
                    FarmScreen.getInstance();
                    FarmScreen.addGainedItem(itemType, quantity);
                    break;
                }
                case 75: {
                    int newCoins = packet.getDataIn().readInt();
                    int newGems = packet.getDataIn().readInt();
                    // Both values are applied before the message string is read, so a failed
                    // string read keeps the new values but shows no message.
                    GameMidlet.gameState.setCoins(newCoins);
                    GameMidlet.gameState.coinValues[1] = newGems;
                    String msg = packet.getDataIn().readUTF();
                    gCanvas.showMessage(msg);
                    break;
                }
                case 76: {
                    // PacketHandler3 reads the rest of this packet.
                    PacketHandler3.handlePlayerStep(packet);
                    break;
                }
                case 77: {
                    PacketHandler3.handlePlayerMessage(packet);
                    break;
                }
                case 78: {
                    // On other levels the packet is left unread and nothing changes.
                    if (MapScreen.currentLevel != 24 && MapScreen.currentLevel != 53) {
                        break;
                    }
                    byte plotIndex = packet.getDataIn().readByte();
                    // The plot index comes from the packet; an index outside the plot list throws
                    // into the catch and the update is dropped.
                    CropPlot plot = (CropPlot)FarmScreen.plots.elementAt(plotIndex);
                    plot.itemId = packet.getDataIn().readByte();
                    readPlotState(plot, packet);
                    FarmScreen.getInstance().updatePlot(plotIndex);
                    break;
                }
                case 79: {
                    if (MapScreen.currentLevel != 24 && MapScreen.currentLevel != 53) {
                        break;
                    }
                    byte unitIndex = packet.getDataIn().readByte();
                    byte itemId = packet.getDataIn().readByte();
                    // An item id of -1 ends handling here: no state record is read and the unit is
                    // left unchanged.
                    if (itemId != -1) {
                        // The unit found for this index is updated in place, and then
                        // updateAnimalStates is called.
                        Unit entity = FarmScreen.findAnimalById(unitIndex);
                        entity.kind = itemId;
                        readEntityState(entity, packet);
                        FarmScreen.getInstance();
                        FarmScreen.updateAnimalStates();
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
