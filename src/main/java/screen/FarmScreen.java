/*
 * Runs the farm screen as one shared instance. enterFarm takes the plot and animal lists from the
 * server, widens the base map to fit extra land, and lays the plots out in blocks of tiles. It
 * then hands control to tick, updateScreen and drawOverlay on every frame. Static state (plots,
 * animals, the product, sell, inventory and warehouse lists, cursorCell and actionState) is read
 * by the menu builders and written by server callbacks such as harvestPlot, collectProduct and
 * onProductSold. A player action starts in setAction, updateScreen plays it once the player stands
 * still, and finishAction applies it about 21 updates later; thefts on another farm may wait in
 * pendingActions until resetState runs them.
 */
package screen;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.CropPlot;
import unnamed.DrawHelper;
import unnamed.DrawPart;
import unnamed.Dog;
import unnamed.GridMenu;
import unnamed.GridPoint;
import unnamed.ItemInfo2;
import unnamed.Interactable;
import unnamed.ListEntry;
import unnamed.MapEntity;
import unnamed.MapIcon;
import unnamed.MapObject;
import unnamed.MathUtil;
import unnamed.MenuItem;
import unnamed.FrameImage;
import unnamed.OptionScreen;
import unnamed.PacketSender;
import unnamed.GameSender;
import unnamed.ShopSender;
import unnamed.SoundManager;
import unnamed.SpriteData;
import unnamed.Tickable;
import unnamed.TurretUnit;
import unnamed.Unit;
import unnamed.Unit2;
import unnamed.Wanderer;
import unnamed.MapCamera;
import unnamed.Monster;

/**
 * Most state is static, so the single instance and the static helpers always see the same farm;
 * reset drops the instance so the next getInstance builds a fresh one.
 */
public final class FarmScreen extends BaseScreen {

    // ── Shared farm state ────────────────────────────────────────────────────
    private static MediaPlayer sound;
    /**
     * Id of the farm on screen, or -1 before enterFarm and after reset. It is compared with the
     * player's own id to tell the own farm from a visit, and setStat drops updates meant for any
     * other farm.
     */
    public static int farmId = -1;
    /**
     * CropPlot list in plot order: plot index = block * blockSize + cell, the same numbering
     * findPlotIndex returns and layoutPlots uses. The index equal to plots.size() is the cell
     * where more land can be bought.
     */
    public static Vector plots;
    /**
     * Seed stock shown by openStoreMenu, keyed below 50 with desc taken from the crop sprite
     * title; plantSeed removes an entry once its count reaches zero.
     */
    static Vector productList = new Vector();
    /**
     * Harvested goods waiting to be sold: crops keyed below 50 and animal goods keyed 50 to 99,
     * each with stats[0] filled from the registry width.
     */
    public static Vector sellList;
    /**
     * Bought products keyed 111 and up; every menu builder looks each key up with findProductDef
     * and filters on its animFrame and animSpeed.
     */
    public static Vector inventory = new Vector();
    /**
     * Second list of sellable goods; buildWarehouseItems shows it after sellList, and
     * onProductSold falls back to it when a code is not in sellList.
     */
    static Vector warehouseStock = new Vector();
    /**
     * Units on the farm. enterFarm only replaces the list while it is empty, and removeAnimal
     * takes a unit out of both this list and MapScreen.actors.
     */
    public static Vector animals = new Vector();
    /**
     * Markers from addReadyItems for tier-1 animals, one GridPoint per kind with the kind in z;
     * addGainedItem and selectItem find a marker by that kind.
     */
    public static Vector seedItems;
    /**
     * Same kind of marker list as seedItems, built for tier-2 animals.
     */
    public static Vector storeItems;
    /**
     * Two queues of thrown food objects, indexed by the slot spawnFood receives. The constructor
     * creates both, so enterFarm can empty them on a visit only after an instance exists.
     */
    public static Vector[] feedQueues = new Vector[2];

    // ── Sprites ──────────────────────────────────────────────────────────────
    public static FrameImage plantSprite;
    public static FrameImage wellSprite;
    public static FrameImage mouseSprite;
    public static FrameImage treeSprite;
    public static FrameImage cutSprite;
    public static FrameImage iconSprite;
    /**
     * Two icons read from the farm pack under the names "w" and "g".
     */
    public static Bitmap[] stateIcons;
    /**
     * layoutPlots reads its width for the buy-land sprite placed just past the last plot.
     */
    public static Bitmap buyLandIcon;
    public static Bitmap coinIcon;

    // ── Farm layout ──────────────────────────────────────────────────────────
    public static GridPoint gridMin;
    /**
     * enterFarm divides gridMax.x and gridMin.x by 24 to pick the two map columns it stretches,
     * and places the random "22" label from gridMax.
     */
    public static GridPoint gridMax;
    public static int farmCols;
    /**
     * farmRows also bounds the random column of the label in enterFarm, which picks one of
     * farmRows - 2 positions.
     */
    public static int farmRows;
    /**
     * Cell in front of the player, or x and y of -1 when that cell is not a plot tile;
     * updateScreen sets it every update and onTouch, tick and drawOverlay read it.
     */
    public static GridPoint cursorCell;
    /**
     * Anchor for the farm name; drawOverlay draws it 26 units right of and 14 above this point,
     * times scale.
     */
    public static GridPoint labelPos;

    // ── Action state ─────────────────────────────────────────────────────────
    public static byte actionState = -1;
    /**
     * Argument passed with the current action; finishAction only clears or waters a plot when this
     * is -1, and feedAnimal stores a product slot here instead.
     */
    public static int pendingPlot = -1;
    /**
     * Frame picked from frameTable for the running action; static, so the drawing code can read it
     * without the instance.
     */
    public static byte animFrame;
    /**
     * Top-left cells of the plot blocks; enterFarm makes room for four, and findPlotIndex and
     * layoutPlots walk every entry, so each must be set before either runs.
     */
    public GridPoint[] blocks;
    /**
     * Time of the last plot refresh; updateScreen sends a new plot fetch once more than 300
     * seconds have passed on levels 24 and 53.
     */
    public long lastSaveTime;

    // Targeting
    Unit selectedAnimal;
    /**
     * Cell the current action aims at, copied in setAction; finishAction clears it after applying
     * the action.
     */
    private GridPoint targetCell;
    /**
     * Counts 0 to 9 and wraps, choosing the column of frameTable.
     */
    private int animTick;
    /**
     * Updates spent in the current action; finishAction runs when it passes 20, so an action lasts
     * 21 updates.
     */
    private int actionTicks;
    /**
     * Set when a tap lands on a plot tile; tick clears it and resets the facing once the walk has
     * ended.
     */
    private boolean walking;

    // ── Internals ────────────────────────────────────────────────────────────
    private Vector pendingActions;

    /**
     * Short name drawn over the farm: the owner's when visiting, the player's own otherwise.
     */
    private String farmName;
    /**
     * Tile ids written into MapScreen.tileIds for plot states: [0] stops layoutPlots early, [1] a
     * cleared plot, [2] an empty plot, [3] a marked plot and [4] a planted one.
     */
    private byte[] plotStates = new byte[]{33, 34, 35, 36, 37};
    /**
     * Start of the action's pose timing in tenths of a second; -1 means no action has started
     * moving, which updateScreen checks before adding the tool overlay.
     */
    private long moveStart = -1L;
    /**
     * Updates since the last animal sound; compared against soundInterval.
     */
    private int soundTimer = 0;
    /**
     * Updates between animal sounds; updateScreen sets 500 for fewer than four animals and 350
     * otherwise.
     */
    private int soundInterval = 350;

    // Cursor bounce animation frame (0–7)
    private int cursorFrame = 0;

    // frameTable[actionState][animTick]: each action shows two frames, five ticks each
    private static final byte[][] frameTable;

    static {
        // A new byte array is all zero, so setting slots 5 to 9 to 1 gives row 0 the same
        // two-frame pattern as the other rows: frames 0 and 1.
        byte[][] frameTab = new byte[5][];
        byte[] firstRow = new byte[10];
        firstRow[5] = 1;
        firstRow[6] = 1;
        firstRow[7] = 1;
        firstRow[8] = 1;
        firstRow[9] = 1;
        frameTab[0] = firstRow;
        frameTab[1] = new byte[]{2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
        frameTab[2] = new byte[]{4, 4, 4, 4, 4, 5, 5, 5, 5, 5};
        frameTab[3] = new byte[]{6, 6, 6, 6, 6, 7, 7, 7, 7, 7};
        frameTab[4] = new byte[]{8, 8, 8, 8, 8, 9, 9, 9, 9, 9};
        frameTable = frameTab;
    }

    /**
     * Lazily creates the shared screen; the constructor reads the coin icon and the iB sprite from
     * the farm pack, so the first call does resource loading.
     */
    public static FarmScreen getInstance() {
        if (instance == null) {
            instance = new FarmScreen();
        }
        return instance;
    }

    /**
     * Forgets the farm after a disconnect, so the next farm visit loads the farm data again
     * (farmId -1) and builds a new screen.
     */
    public static void reset() {
        instance = null;
        farmId = -1;
    }

    /**
     * Linear search for the first marker whose z equals the code; null when no marker was placed
     * for that kind.
     */
    private static GridPoint findPointByCode(Vector points, int code) {
        for (int i = 0; i < points.size(); ++i) {
            GridPoint point = (GridPoint) points.elementAt(i);
            if (point.z == code) {
                return point;
            }
        }
        return null;
    }

    /**
     * Records the action and its argument, then works out a walk destination for the player so
     * updateScreen can start the action when the player stops.
     */
    void setAction(byte action, int cell) {
        pendingPlot = cell;
        actionState = action;
        GameMidlet.gameState.pathStep = -1;
        GameMidlet.gameState.pathX = -1;
        GameMidlet.gameState.pathY = -1;

        // Action 4 aims at the tile under MapScreen.target; every other action uses the cursor
        // cell, copied into a new point so later cursor moves do not change the target.
        if (actionState == 4) {
            targetCell = new GridPoint(MapScreen.target.x / MapScreen.tileSize, MapScreen.target.y / MapScreen.tileSize);
        } else {
            targetCell = new GridPoint(cursorCell.x, cursorCell.y);
        }

        // The player stops at the vertical centre of the cell and at its right edge when facing
        // left, its left edge otherwise. Example with a tile size of 24: cell (3, 2) gives destY
        // 60, and destX 96 facing left or 72 facing right.
        GameMidlet.gameState.destY = targetCell.y * MapScreen.tileSize + MapScreen.tileSize / 2;
        if (GameMidlet.gameState.direction == Unit2.leftDirection) {
            GameMidlet.gameState.destX = targetCell.x * MapScreen.tileSize + MapScreen.tileSize;
        } else {
            GameMidlet.gameState.destX = targetCell.x * MapScreen.tileSize;
        }
    }

    /**
     * Applies a stat value and shows its message only when the update is for the farm now on
     * screen.
     */
    public static void setStat(int farm, int value, byte stat, String text) {
        if (farm == farmId) {
            GameMidlet.gameState.coinValues[stat] = value;
            gCanvas.showMessage(text);
        }
    }

    /**
     * Floats the signed change above the plot, or 30 above the animal when plot is null. A rise
     * gets a "+", a fall keeps its own minus, and no change shows nothing. Example: 10 to 14 shows
     * "+4", 10 to 7 shows "-3".
     */
    public static void showGainText(int before, int after, CropPlot plot, Unit animal) {
        if (before != after) {
            String prefix = "";
            if (after - before > 0) {
                prefix = prefix + "+";
            }

            int textX;
            int textY;
            if (plot != null) {
                textX = plot.tileX * MapScreen.tileSize + MapScreen.tileSize / 2;
                textY = plot.tileY * MapScreen.tileSize - MapScreen.tileSize / 2;
            } else {
                textX = animal.x;
                textY = animal.y - 30;
            }

            gCanvas.addFloatTextAt(prefix + (after - before), textX,
                    textY, -1, 0, -1);
        }

    }

    /**
     * Places one marker for each distinct animal kind of the given tier that has an icon, spaced
     * 24 units apart to the right of cell. The kind is kept in z so later lookups can find it, and
     * a duplicate kind is skipped.
     */
    private static void addReadyItems(int itemType, GridPoint cell, byte tile, int spriteId, Vector placed) {
        int offset = 0;

        for (int i = 0; i < animals.size(); ++i) {
            Unit animal = (Unit) animals.elementAt(i);
            ItemInfo2 info = FrameRegistry.getItemInfo(animal.kind);
            if (info.tier == itemType && info.iconIndex != -1) {
                boolean exists = false;

                for (int j = 0; j < placed.size(); ++j) {
                    if (((GridPoint) placed.elementAt(j)).z == animal.kind) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    placed.addElement(new GridPoint(cell.x + offset * 24, cell.y, animal.kind));
                    // Each marker also flags its map tile and adds the given sprite, so the marker
                    // shows and can be touched there.
                    int tileIndex = MapScreen.getTileIndex(cell.x + offset * 24, cell.y);
                    MapScreen.tileFlags[tileIndex] = tile;
                    MapScreen mapScreen = gCanvas.menuState;
                    MapScreen.addSprite(spriteId, cell.x + offset * 24, cell.y);
                    ++offset;
                }
            }
        }

    }

    /**
     * Stores the new coin value and adds the collected goods. Entries with no count change only
     * the coins; keys from 111 go to inventory and keys below 50 to productList, and an existing
     * entry with the same key gets the count added instead of a second entry.
     */
    public static void collectProduct(ListEntry entry, int value, byte slot) {
        GameMidlet.gameState.coinValues[slot] = value;
        SoundManager.playSound(2);
        if (entry.count > 0) {
            if (entry.key >= 111) {
                ListEntry existing = ListEntry.findByKey(inventory, entry.key);
                if (existing != null) {
                    existing.count += entry.count;
                } else {
                    // A new inventory entry takes its label from the product definition, so a key
                    // with no definition cannot be added here.
                    entry.desc = findProductDef(entry.key).label;
                    inventory.addElement(entry);
                }
            } else if (entry.key <= 100 && entry.key < 50) {
                ListEntry existing = ListEntry.findByKey(productList, entry.key);
                if (existing != null) {
                    existing.count += entry.count;
                } else {
                    productList.addElement(entry);
                    entry.desc = FrameRegistry.getSprite(entry.key).title;
                }

                if (productList.size() == 0) {
                    productList.addElement(entry);
                }
            }
        }

    }

    /**
     * When a dog is chasing on someone else's farm, a "thief" text floats over the marker; if a
     * dog is present the steal is queued for resetState, otherwise it is sent at once. On the own
     * farm, or with no chase, it is always sent at once.
     */
    private void stealFrom(Unit animal, GridPoint cell) {
        if (Dog.chasing && farmId != GameMidlet.gameState.id) {
            gCanvas.addFloatTextAt("thief", cell.x,
                    cell.y - 25, -1, 1, -1);
            if (Dog.count > 0) {
                pendingActions.addElement(new SendLevelTask(this, animal));
            } else {
                PacketSender.getInstance().sendSwitchStatus(farmId, animal.id);
            }
        } else {
            PacketSender.getInstance().sendSwitchStatus(farmId, animal.id);
        }

    }

    /**
     * Replaces the four lists with server data and fills in display names; the passed vectors are
     * kept, not copied.
     */
    public static void setInventory(Vector products, Vector sellItems, Vector inventoryItems, Vector stock) {
        productList = products;

        int size = products.size();
        ListEntry entry;
        for (int i = 0; i < size; ++i) {
            entry = (ListEntry) productList.elementAt(i);
            SpriteData pack = FrameRegistry.getSprite(entry.key);
            if (pack != null) {
                entry.desc = pack.title;
            }
        }

        sellList = sellItems;
        size = sellItems.size();

        for (int i = 0; i < size; ++i) {
            entry = (ListEntry) sellList.elementAt(i);
            // Crops (below 50) take width and title from the sprite; animal goods (50 to 99) take
            // width from item info and get fixed names only for keys 50 and 51.
            if (entry.key < 50) {
                entry.stats[0] = FrameRegistry.getSprite(entry.key).width;
                entry.desc = FrameRegistry.getSprite(entry.key).title;
            } else if (entry.key < 100) {
                entry.stats[0] = FrameRegistry.getItemInfo(entry.key).width;
                if (entry.key == 51) {
                    entry.desc = "Milk";
                } else if (entry.key == 50) {
                    entry.desc = "Chicken egg";
                }
            }
        }

        inventory = inventoryItems;
        warehouseStock = stock;
    }

    /**
     * Builds the bottom scroll menu for a plot: "watering" always, "landing" only in some cases,
     * then usable products while a crop is growing.
     */
    private void openPlotMenu(CropPlot plot) {
        Vector items = new Vector();
        PaintButtonOne waterItem = new PaintButtonOne(this, "watering", new ToggleStateAction(this));
        // "landing" is offered on the own farm, on an empty plot, or on a plot whose frame is 6 or
        // more, the state updatePlot gives to a finished or stolen crop.
        if ((farmId == GameMidlet.gameState.id)
                || (plot.itemId == -1)
                || (plot.frame >= 6)) {
            items.addElement(new PaintButtonZero(this, "landing", new RunPanelAction(this, plot)));
        }

        items.addElement(waterItem);
        // While a crop grows (frame below 6), inventory products whose animFrame is 0 are listed
        // with their counts.
        if (plot.itemId != -1 && plot.frame < 6) {
            for (int i = 0; i < inventory.size(); ++i) {
                ListEntry entry = (ListEntry) inventory.elementAt(i);
                MapIcon icon = findProductDef(entry.key);
                if (icon.animFrame != 0) {
                    continue;
                }
                String desc = icon.label + "(" + entry.count + ")";
                items.addElement(new DelegatingButton(this, desc, new SelectItemAction(this, entry), icon));
            }
        }

        gCanvas.transition.setScrollItems(items, gCanvas.centerX,
                gCanvas.height - MapScreen.tileSize * scale - 10, MapScreen.tileSize * scale, MapScreen.tileSize * scale);
    }

    // Menu of items usable on the targeted animal, plus its "sell" entry
    static void openAnimalMenu(FarmScreen screen) {
        Vector items = new Vector();
        // MapScreen.target must be a Unit whose id is in animals. The first loop lists products
        // with animSpeed 5 whose animFrame equals the animal's tier, and only for tiers 1 and 4;
        // the second lists products with any other animSpeed whose animFrame is the tier, 101, or
        // 100 for any tier but 4.
        ItemInfo2 info = FrameRegistry.getItemInfo(findAnimalById(((Unit) MapScreen.target).id).kind);
        items.addElement(new PaintIconButton(screen, "sell", new SendOrderAction(screen)));
        for (int i = 0; i < inventory.size(); ++i) {
            ListEntry entry = (ListEntry) inventory.elementAt(i);
            MapIcon product = findProductDef(entry.key);
            if (product.animFrame == info.tier && product.animSpeed == 5 && (info.tier == 4 || info.tier == 1)) {
                items.addElement(new DelegatingPanel(screen, product.label + "(" + entry.count + ")",
                        new ChooseModeAction(screen, entry, info), product));
            }
        }

        for (int i = 0; i < inventory.size(); ++i) {
            ListEntry entry = (ListEntry) inventory.elementAt(i);
            MapIcon product = findProductDef(entry.key);
            if (product.animSpeed != 5 && product.animFrame != 0
                    && (product.animFrame == info.tier || product.animFrame == 101
                    || product.animFrame == 100 && info.tier != 4)) {
                items.addElement(new DelegatingOverlay(screen, product.label + "(" + entry.count + ")",
                        new HarvestAction(screen, product, entry), product));
            }
        }

        // The menu sits 48 units above the bottom at scale 1 and 24 more for each extra scale
        // step.
        gCanvas.transition.setScrollItems(items, gCanvas.centerX,
                gCanvas.height - 48 - (scale - 1) * 24, MapScreen.tileSize * scale, MapScreen.tileSize * scale);
    }

    /**
     * Sends a plant request for the productList entry at index onto the plot under the cursor, as
     * long as the cursor is on a plot index below plots.size().
     */
    static void plantFromStore(FarmScreen screen, int index) {
        int plotIndex = screen.findPlotIndex(cursorCell.x, cursorCell.y);
        if (plotIndex < plots.size()) {
            ListEntry entry = (ListEntry) productList.elementAt(index);
            PacketSender.getInstance().sendSlotAction(farmId, plotIndex, entry.key);
        }
    }

    /**
     * For any type but 3, the first call only asks for a quantity; a later call with the quantity
     * set totals the prices. Types 0 and 2 read coin and gold from the sprite prices, type 4 from
     * the product offsets, others cost 0. Example: prices 5 coin and 1 gold with quantity 3 give
     * 15 coin and 3 gold.
     */
    static void showBuyDialog(FarmScreen screen, int id, int type) {
        int gold = 0;
        if (type != 3 && !GridMenu.isQuantitySet()) {
            GridMenu.askQuantity();
        } else {
            int quantity = GridMenu.getQuantity();
            int coin;
            if (type == 0) {
                SpriteData crop = FrameRegistry.getSprite(id);
                coin = crop.prices[0];
                gold = crop.prices[1];
            } else if (type == 2) {
                coin = FrameRegistry.getSprite(id).prices[0];
                gold = FrameRegistry.getSprite(id).prices[1];
            } else if (type == 4) {
                MapIcon product = findProductDef(id);
                if (product != null) {
                    coin = product.offsetX;
                    gold = product.offsetY;
                } else {
                    coin = 0;
                }
            } else {
                coin = 0;
            }

            gCanvas.showBuyChoice(coin * quantity, gold * quantity, new SendTypeOneTask(screen, id, quantity, coin),
                    new SendTypeTwoTask(screen, id, quantity, gold), null);
        }
    }

    /**
     * A growing crop (frame below 6) needs a confirmation before CancelAction runs; an empty or
     * finished plot is handled at once with sound 4.
     */
    static void confirmClearPlot(FarmScreen screen, CropPlot plot) {
        Tickable action = new CancelAction(screen);
        if (plot.itemId != -1 && plot.frame < 6) {
            gCanvas.showConfirm("plants here, do you want to break ?", action);
        } else {
            action.tick();
            SoundManager.playSound(4);
        }
    }

    /**
     * Sale is refused only when both sellList and warehouseStock are empty.
     */
    static void confirmSellAll(FarmScreen screen, short code) {
        if (sellList.size() + warehouseStock.size() == 0) {
            gCanvas.showMessage("Don't have product to sell.");
        } else {
            gCanvas.showConfirm("Do you want to sell products ?", new SendShortAction(screen, code));
        }
    }

    /**
     * Sends a remove request only when the inventory holds the code; the result is false whether
     * or not anything was sent.
     */
    public static boolean storeProduct(short code, int target) {
        ListEntry entry = ListEntry.findByKey(inventory, code);
        if (entry != null) {
            PacketSender.getInstance().sendRemoveOne(farmId, target, code);
        }

        return false;
    }

    /**
     * Linear search of the registry icon list by slot; null when no icon has that slot.
     */
    public static MapIcon findProductDef(int id) {
        int i = 0;

        MapIcon obj;
        for (obj = null; i < FrameRegistry.iconList.size(); ++i) {
            obj = (MapIcon) FrameRegistry.iconList.elementAt(i);
            if (obj.slot == id) {
                return obj;
            }
        }

        return null;
    }

    /**
     * Called with a harvest result. On the own farm the plot goes to frame 6 with stolen 100,
     * which updatePlot also treats as finished, and its icons are hidden.
     */
    public static void harvestPlot(int plotIndex, int amount) {
        CropPlot plot = (CropPlot) plots.elementAt(plotIndex);
        if (farmId == GameMidlet.gameState.id) {
            plot.frame = 6;
            plot.stolen = 100;
            plot.showLeftIcon = false;
            plot.showRightIcon = false;
        }

        // A positive amount floats a picture of the crop, cut from the sprite's sixth frame part
        // and scaled, 11 units into the plot tile.
        if (amount > 0) {
            SpriteData data = FrameRegistry.getSprite(plot.itemId);
            DrawPart part = FrameRegistry.parts[data.frameIndices[5]];
            gCanvas.addFloatImage(amount, plot.tileX
                            * MapScreen.tileSize + 11, plot.tileY * MapScreen.tileSize, -1, MathUtil.crop(
                            part.srcX * scale, part.srcY * scale, part.width * scale, part.height * scale, FrameRegistry.images[part.imageId]),
                    -1);
        }

        // The harvested amount joins sellList, added to an existing entry with the same crop id or
        // stored as a new entry with width and title from the sprite.
        ListEntry entry = ListEntry.findByKey(sellList, plot.itemId);
        if (entry != null) {
            entry.count += amount;
        } else {
            entry = new ListEntry();
            entry.key = (byte) plot.itemId;
            entry.count = amount;
            entry.stats[0] = FrameRegistry.getSprite(plot.itemId).width;
            entry.desc = FrameRegistry.getSprite(plot.itemId).title;
            sellList.addElement(entry);
        }

    }

    /**
     * Adds goods from an animal to sellList only when the amount is positive and the animal is
     * found, merging with an entry of the same kind.
     */
    public static void addGainedItem(int id, int amount) {
        Unit animal = findAnimalById(id);
        if (amount > 0 && animal != null) {
            ItemInfo2 info = FrameRegistry.getItemInfo(animal.kind);
            ListEntry entry = ListEntry.findByKey(sellList, animal.kind);
            if (entry != null) {
                entry.count += amount;
            } else {
                entry = new ListEntry();
                entry.key = (short) animal.kind;
                entry.count = amount;
                entry.desc = info.name;
                entry.stats[0] = info.width;
                sellList.addElement(entry);
            }

            // When the kind has an icon, it floats 25 units above the marker for that kind:
            // seedItems for tier 1, storeItems for tier 2; other tiers have no marker and show
            // nothing.
            if (DataStore.getBitmap(info.iconIndex) != null) {
                GridPoint cell = null;
                if (info.tier == 1) {
                    cell = findPointByCode(seedItems, animal.kind);
                } else if (info.tier == 2) {
                    cell = findPointByCode(storeItems, animal.kind);
                }

                if (cell != null) {
                    gCanvas.addFloatImage(amount, cell.x, cell.y - 25,
                            -1, DataStore.getBitmap(info.iconIndex), -1);
                }
            }
        }

    }

    /**
     * Asks the server for the plots of the given farm, the same request updateScreen sends every
     * 300 seconds.
     */
    public static void notifyFarm(int farm) {
        PacketSender.getInstance().sendPlotFetch(farm);
    }

    /**
     * amount is the new coin value. When the animal is found, the gain over the old value floats
     * above it, e.g. 100 to 130 shows 30, and the animal leaves both lists and the target. The
     * coin value is stored even when no animal matches.
     */
    public static void removeAnimal(int id, int amount) {
        Unit animal = findAnimalById(id);
        if (animal != null) {
            gCanvas.addFloatText(amount - GameMidlet.gameState.coinValues[1], animal.x, animal.y - 30, -1, -1);
            MapScreen.target = null;
            animals.removeElement(animal);
            MapScreen.actors.removeElement(animal);
            SoundManager.playSound(3);
        }

        GameMidlet.gameState.coinValues[1] = amount;
    }

    /**
     * Each block holds blockSize cells in rows of blockWidth starting at its top-left cell.
     * Example: block 1 at (10, 4) and cell (12, 5) give column offset 2, row 1, cell 8, so index
     * 12 + 8 = 20. Cells outside every block give -1.
     */
    final int findPlotIndex(int cellX, int cellY) {
        for (int block = 0; block < this.blocks.length; ++block) {
            for (int cell = 0; cell < blockSize; ++cell) {
                int px = this.blocks[block].x + cell % blockWidth;
                int py = this.blocks[block].y + cell / blockWidth;
                if (cellX == px && cellY == py) {
                    return block * blockSize + cell;
                }
            }
        }

        return -1;
    }

    /**
     * Linear search of animals by id; null when none matches.
     */
    public static Unit findAnimalById(int id) {
        for (int i = 0; i < animals.size(); ++i) {
            Unit animal = (Unit) animals.elementAt(i);
            if (animal.id == id) {
                return animal;
            }
        }

        return null;
    }

    /**
     * Does nothing while cutSprite is loaded. The buy-land icon comes from the home pack and the
     * rest from the farm pack, with ResourcePack.instance cleared after each pack as the
     * constructor also does; sprite sizes are multiplied by scale.
     */
    public static void loadSprites() {
        if (FarmScreen.cutSprite == null) {
            ResourcePack.open2("home");
            FarmScreen.buyLandIcon = ResourcePack.loadBitmap("buyLand");
            ResourcePack.instance = null;
            ResourcePack.open2("farm");
            FarmScreen.cutSprite = FrameImage.load(
                    "cut", scale * 24, scale * 24);
            FarmScreen.plantSprite = FrameImage.load(
                    "vp", scale * 16, scale * 16);
            FarmScreen.stateIcons = new Bitmap[2];
            FarmScreen.stateIcons[0] = ResourcePack.loadBitmap("w");
            FarmScreen.stateIcons[1] = ResourcePack.loadBitmap("g");
            FarmScreen.wellSprite = FrameImage.load(
                    "wg", scale * 13, scale * 9);
            FarmScreen.mouseSprite = FrameImage.load(
                    "m", scale * 27, scale * 17);
            FarmScreen.treeSprite = FrameImage.load(
                    "tc", scale * 13, scale * 13);
            ResourcePack.instance = null;

            // The chicken sound is created here so the sound field is set before updateScreen
            // first releases it.
            FarmScreen.sound = MediaPlayer.create(gCanvas.appContext, com.TeaM.Avatar_Cam.R.drawable.snd_farm_chicken);
            FarmScreen.sound.setLooping(false);
        }

    }

    /**
     * Sends command 8 behind a "please wait" dialog; the screen change itself waits for the reply.
     */
    protected static void leaveFarm() {
        SoundManager.checkSettings();
        gCanvas.showPleaseWait();
        GameSender.getInstance().sendIntCommand(8);
    }

    /**
     * Recomputes every animal's team and growth stage from its timer.
     */
    public static void updateAnimalStates() {
        Vector seen = new Vector();

        for (int i = 0; i < animals.size(); ++i) {
            Unit animal = (Unit) animals.elementAt(i);
            ItemInfo2 info = FrameRegistry.getItemInfo(animal.kind);
            // Units of the same kind take the id of the first unit of that kind in list order as
            // their team; the seen list keeps that id in x and the kind in z.
            if (animal instanceof TurretUnit) {
                // Animals of the same kind share the team of the first one seen
                boolean found = false;
                for (int j = 0; j < seen.size(); ++j) {
                    GridPoint point = (GridPoint) seen.elementAt(j);
                    if (point.z == animal.kind) {
                        ((TurretUnit) animal).team = point.x;
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    ((TurretUnit) animal).team = animal.id;
                    seen.addElement(new GridPoint(animal.id, 0, animal.kind));
                }
            }

            // The cost sets a period of cost * 20, and ticks is the timer divided by it, capped at
            // 2. Example: cost 30 gives period 600, so timer 1300 gives 2 and timer 500 gives 0. A
            // cost of zero or less leaves ticks as it was, before the cap and the reset below.
            int period = info.cost * 60 / 3;
            if (period > 0) {
                animal.ticks = animal.timer / period;
            }

            if (animal.ticks > 2) {
                animal.ticks = 2;
            }

            // A timer of -1 or an animal of tier 3 always ends at stage 0.
            if (animal.timer == -1 || info.tier == 3) {
                animal.ticks = 0;
            }
        }

    }

    /**
     * Drops five sprites; since cutSprite is among them, the next loadSprites call reloads the
     * whole set.
     */
    public static void releaseSprites() {
        FarmScreen.cutSprite = null;
        FarmScreen.buyLandIcon = null;
        FarmScreen.plantSprite = null;
        FarmScreen.stateIcons = null;
        FarmScreen.wellSprite = null;
    }

    /**
     * Lists productList entries with their counts, each button carrying its list index for
     * plantFromStore; an empty list only shows a message.
     */
    private void openStoreMenu() {
        if (productList.size() != 0) {
            Vector items = new Vector();
            int size = productList.size();

            for (int i = 0; i < size; ++i) {
                ListEntry entry = (ListEntry) productList.elementAt(i);
                items.addElement(new ItemButton2(this, entry.desc + "(" + entry.count + ")", new ForwardIntTask(this, i), entry));
            }

            gCanvas.transition.setScrollItems(items, gCanvas.centerX,
                    gCanvas.height - 48 - (scale - 1) * 24, MapScreen.tileSize * scale, MapScreen.tileSize * scale);
            return;
        }

        gCanvas.showMessage("store empty.");
    }

    /**
     * Flags every cell of every block as a plot tile (51). Cells with a plot get the plot's tile
     * position, a pixel position 18 below the tile top, their state tile and a place in
     * spritesFront.
     */
    private void layoutPlots() {
        int iconWidth;
        MapEntity sprite;
        for (int block = 0; block < this.blocks.length; ++block) {
            for (int cell = 0; cell < blockSize; ++cell) {
                int baseX = this.blocks[block].x;
                int cellCol = cell % blockWidth + baseX;
                int baseY = this.blocks[block].y;
                int cellRow = cell / blockWidth + baseY;
                MapScreen.markTile(cellCol, cellRow, (byte) 51);
                if (blockSize * block + cell < plots.size()) {
                    CropPlot plot = (CropPlot) plots.elementAt(blockSize * block + cell);
                    plot.tileX = cellCol;
                    plot.tileY = cellRow;
                    plot.x = cellCol * MapScreen.tileSize + MapScreen.tileSize / 2;
                    plot.y = MapScreen.tileSize * cellRow + 18;
                    this.updatePlot(blockSize * block + cell);
                    MapScreen.spritesFront.addElement(plot);
                } else {
                    // Only the first cell after the last plot gets the buy-land sprite (kind -3),
                    // centred 20 units into the tile.
                    if (blockSize * block
                            + cell == plots.size()) {
                        iconWidth = buyLandIcon.getWidth();
                        sprite = new MapEntity(-3, MapScreen.tileSize * cellCol + 20,
                                MapScreen.tileSize * cellRow + 20, iconWidth);
                        MapScreen.spritesFront.addElement(sprite);
                    }

                    // Past the plots, layout stops at the first cell whose tile already holds
                    // plotStates[0]; every other spare cell gets tile id 4. The front sprites are
                    // sorted by y on both exits so drawing order follows depth.
                    if (MapScreen.tileIds[MapScreen.mapCols
                            * cellRow + cellCol] == this.plotStates[0]) {
                        MapScreen.sortByY(MapScreen.spritesFront);
                        return;
                    }

                    MapScreen.tileIds[cellCol
                            + cellRow * MapScreen.mapCols] = 4;
                }
            }
        }

        MapScreen.sortByY(MapScreen.spritesFront);
    }

    /**
     * Applies the finished action to the plot at targetCell and puts the player back to idle.
     */
    private void finishAction() {
        int idx;
        // Removes the tool overlays (kind -2) that updateScreen added when the action started.
        for (idx = 0; idx < MapScreen.spritesFront.size(); ++idx) {
            if (((MapEntity) MapScreen.spritesFront.elementAt(idx)).kind == -2) {
                MapScreen.spritesFront.removeElementAt(idx);
                if (idx > 0) {
                    --idx;
                }
            }
        }

        // Resetting moveStart lets updateScreen add the overlay again for the next action.
        moveStart = -1L;
        int idxx = -1;
        if (targetCell != null) {
            int targetX = targetCell.x;
            int targetY = targetCell.y;
            int size = plots.size();

            for (int i = 0; i < size; ++i) {
                CropPlot candidate = (CropPlot) plots.elementAt(i);
                if (candidate.tileX == targetX && candidate.tileY == targetY) {
                    idxx = i;
                    break;
                }
            }
        }

        // No plot at the target (or no target) means the action only ends; actionState -1 hands
        // input back to tick.
        if (idxx == -1) {
            actionState = -1;
            GameMidlet.gameState.state = 0;
            GameMidlet.gameState.pathStep = 0;
        } else {
            CropPlot plot = (CropPlot) plots.elementAt(idxx);
            // Only actions without an argument change the plot here. Action 0 clears it, sending
            // an empty-slot request if something was planted; action 1 sets the planted tile,
            // unmarks the plot and sends code 100 for that plot.
            if (pendingPlot == -1) {
                switch (actionState) {
                    case 0:
                        plot.spare = this.plotStates[1];
                        plot.frame = 0;
                        MapScreen.tileIds[plot.tileY * MapScreen.mapCols
                                + plot.tileX] = plot.spare;
                        if (plot.itemId != -1) {
                            PacketSender.getInstance().sendSlotAction(farmId, idxx, -1);
                        }

                        plot.itemId = -1;
                        break;
                    case 1:
                        plot.spare = this.plotStates[4];
                        plot.marked = false;
                        MapScreen.tileIds[plot.tileY * MapScreen.mapCols
                                + plot.tileX] = plot.spare;
                        PacketSender.getInstance().sendRemoveOne(farmId, idxx, 100);
                        break;
                    default:
                        break;
                }
            }

            pendingPlot = -1;
            targetCell = null;
            actionState = -1;
            GameMidlet.gameState.pathStep = 0;
            GameMidlet.gameState.state = 0;
        }
    }

    /**
     * Lists registry icons that are visible and have a coin or gold price above zero, each button
     * carrying the icon's registry index.
     */
    private Vector buildSeedItems() {
        Vector items = new Vector();

        for (int i = 0; i < FrameRegistry.iconList.size(); ++i) {
            MapIcon seed = (MapIcon) FrameRegistry.iconList.elementAt(i);
            if (seed.visible && (seed.offsetY > 0 || seed.offsetX > 0)) {
                items.addElement(new PriceButton(this, "", new PayAction(this, seed), seed, i));
            }
        }

        return items;
    }

    /**
     * Sell buttons for every sellList entry come first, then buttons for warehouseStock entries
     * with their product definitions.
     */
    private Vector buildWarehouseItems() {
        Vector items = new Vector();

        ListEntry entry;
        int size = sellList.size();
        for (int i = 0; i < size; ++i) {
            entry = (ListEntry) sellList.elementAt(i);
            items.addElement(new IncomeButton(this, "sell", new SellAction(this, entry), entry, i));
        }

        for (int i = 0; i < warehouseStock.size(); ++i) {
            entry = (ListEntry) warehouseStock.elementAt(i);
            MapIcon product = findProductDef(entry.key);
            items.addElement(new FarmAccountButton(this, "", new BuyAction(this, product), product, i, entry));
        }

        return items;
    }

    /**
     * Handles input each frame; the tap handling here runs even while an action plays.
     */
    @Override
    public final void tick() {
        // The ticker is only updated while it is active.
        if (Ticker.active) {
            Ticker.update();
        }

        super.tick();
        // Walking ends when the tapped path is done (interaction back to 0). Facing is then reset
        // to 0.
        if (this.walking && GameMidlet.gameState.pathStep == 0 && GameMidlet.gameState.interaction == 0) {
            this.walking = false;
            GameMidlet.gameState.direction = 0;
        }

        if (gCanvas.tapped) {
            // Converts the tap to map coordinates using the camera, then to cells of tileSize *
            // scale.
            int touchCellX = gCanvas.touchX + MapCamera.getInstance().viewX;
            int touchCellY = gCanvas.touchY + MapCamera.getInstance().viewY;
            int tileSpan = MapScreen.tileSize * scale;
            // A tap on the cursor cell runs the center command, the same as pressing the select
            // key.
            if (centerCommand != null && cursorCell != null && touchCellX / tileSpan == cursorCell.x && touchCellY / tileSpan == cursorCell.y) {
                centerCommand.handler.tick();
            } else {
                // A tap elsewhere is checked against the bounds of tileFlags before reading it, so
                // taps outside the map are ignored.
                if (touchCellY / tileSpan * MapScreen.mapCols + touchCellX / tileSpan >= 0
                        && touchCellY / tileSpan * MapScreen.mapCols + touchCellX / tileSpan < MapScreen.tileFlags.length) {
                    if (MapScreen.tileFlags[touchCellX / tileSpan + touchCellY / tileSpan * MapScreen.mapCols] == 51) {
                        // A tap on a plot tile moves touchX and downX one tile to the left and
                        // marks the walk, so the player stops beside the plot rather than on it.
                        gCanvas.downX = gCanvas.touchX -= MapScreen.tileSize;
                        this.walking = true;
                    }
                }
            }
        }

        gCanvas.menuState.handleDrag();
        // Key 5 runs the menu command on level 24 only when no center command takes it.
        if (gCanvas.keyDown[5] && MapScreen.currentLevel == 24
                && leftCommand != null && centerCommand == null) {
            leftCommand.handler.tick();
        }

        // Player input is read only while no action plays, so the player stands still during an
        // action.
        if (actionState == -1) {
            gCanvas.menuState.handleDrag();
            GameMidlet.gameState.handleInput();
        }

    }

    /**
     * Lists inventory products with animSpeed 5 whose animFrame is the category or 101; extra is
     * not read.
     */
    public final void openProductMenu(byte category, byte extra) {
        Vector vector = new Vector();

        for (int i = 0; i < inventory.size(); ++i) {
            ListEntry entry = (ListEntry) inventory.elementAt(i);
            MapIcon product = findProductDef(entry.key);
            if ((product.animFrame == category || product.animFrame == 101)
                    && product.animSpeed == 5) {
                vector.addElement(new LeftButton(this, entry.desc,
                        new SetMenuStateTask(this, category, entry), product));
            }
        }

        gCanvas.transition.setScrollItems(vector, gCanvas.centerX,
                gCanvas.height - MapScreen.tileSize * scale - 10, MapScreen.tileSize * scale, MapScreen.tileSize * scale);
    }

    /**
     * Asks for confirmation, then SendSelectTask sends the category.
     */
    public final void showActionConfirm(byte category, String text) {
        gCanvas.showConfirm(text, new SendSelectTask(this,
                category));
    }

    /**
     * Plants locally on levels 24 and 53 when the seed is in productList. The plot restarts its
     * growth (frame 0, plantedAt 0, stolen 0), takes the planted tile, and uses one seed, removing
     * the entry at zero.
     */
    public final void plantSeed(int plotIndex, int kind) {
        if (MapScreen.currentLevel == 24 || MapScreen.currentLevel == 53) {
            ListEntry entry = ListEntry.findByKey(productList, kind);
            if (entry != null) {
                CropPlot plot = (CropPlot) plots.elementAt(plotIndex);
                plot.itemId = kind;
                plot.spare = this.plotStates[4];
                MapScreen.tileIds[plot.tileY
                        * MapScreen.mapCols + plot.tileX] = plot.spare;
                plot.frame = 0;
                plot.showLeftIcon = false;
                plot.showRightIcon = false;
                plot.plantedAt = 0;
                plot.progress = 100;
                plot.stolen = 0;
                --entry.count;
                if (entry.count <= 0) {
                    productList.removeElement(entry);
                }
            }

        }
    }

    /**
     * Handles a chosen marker from source. Visiting sets the dog chase, and while a chase is on
     * pendingActions is created so stealFrom can queue steals.
     */
    public final void selectItem(int mode, int index, Vector source) {
        if (index >= 0 && index < source.size()) {
            if (GameMidlet.gameState.id != farmId) {
                Dog.chasing = true;
            }

            if (Dog.chasing && pendingActions == null) {
                pendingActions = new Vector();
            }

            GridPoint cell = (GridPoint) source.elementAt(index);

            for (int i = 0; i < animals.size(); ++i) {
                Unit animal = (Unit) animals.elementAt(i);
                ItemInfo2 info = FrameRegistry.getItemInfo(animal.kind);
                // Only animals with lastHitTime above 0 and the marker's kind count; lastHitTime
                // is cleared so each animal is taken once. Mode 1 steals from tier-1 animals at
                // Wanderer.lastPos, mode 2 from tier-2 at Interactable.homePos, the same places
                // addReadyItems used for the markers.
                if (animal.lastHitTime > 0 && cell.z == animal.kind) {
                    animal.lastHitTime = 0;
                    if (mode == 1 && info.tier == mode) {
                        this.stealFrom(animal, Wanderer.lastPos);
                    }

                    if (mode == 2 && info.tier == mode) {
                        this.stealFrom(animal, Interactable.homePos);
                    }
                }
            }

        }
    }

    /**
     * Handles a sale result: stores the coin value and drops the sold entry from sellList, or from
     * warehouseStock when sellList has none.
     */
    public final void onProductSold(int money, int coins, short code) {
        GameMidlet.gameState.coinValues[1] = coins;
        ListEntry entry = ListEntry.findByKey(sellList, code);
        if (entry == null) {
            entry = ListEntry.findByKey(warehouseStock, code);
            warehouseStock.removeElement(entry);
        } else {
            sellList.removeElement(entry);
        }

        // When the grid menu is showing it is closed with its right command and rebuilt, so the
        // sold entry disappears; on level 25 it reopens the seed menu on tab 2, which is
        // "Warehouse" there.
        if (gCanvas.currentScreen == GridMenu.getInstance()) {
            GridMenu.getInstance().rightCommand.handler.tick();
            if (MapScreen.currentLevel == 25) {
                openSeedMenu();
                GridMenu.getInstance().moveTab(2);
            } else {
                openSeedStore();
            }
        }

        // The "Please wait..." closes before the result shows.
        gCanvas.closeDialog();
        gCanvas.showMessage("product sell money " + money + " Coins");
        SoundManager.playSound(3);
    }

    /**
     * Loads a farm into the screen. For another player's farm, a missing friend entry stops here
     * with "cannot enter", after farmId is already set.
     */
    public final void enterFarm(int farmIdIn, Vector plotsIn, Vector animalsIn, byte extraCols, byte extraRows) {
        farmId = farmIdIn;
        Dog.hasBitten = false;
        if (farmIdIn != GameMidlet.gameState.id) {
            Unit2 farmInfo = FriendListScreen.findById(farmIdIn);
            if (farmInfo == null) {
                gCanvas.showMessage("cannot enter");
                return;
            }

            if (farmInfo.shortName == null) {
                farmInfo.setName(farmInfo.name);
            }

            this.farmName = farmInfo.shortName;
            feedQueues[0].removeAllElements();
            feedQueues[1].removeAllElements();
        } else {
            this.farmName = GameMidlet.gameState.shortName;
        }

        plots = plotsIn;
        // Outside levels 24 and 53 the whole map is built; inside them only the plot sprites are
        // refreshed below.
        if (MapScreen.currentLevel != 24 && MapScreen.currentLevel != 53) {
            if (animals.size() == 0) {
                animals = animalsIn;
            }
        }

        updateAnimalStates();
        if (MapScreen.currentLevel != 24 && MapScreen.currentLevel != 53) {
            cursorCell = new GridPoint();
            actionState = -1;
            this.actionTicks = 0;
            Interactable.itemId = -1;
            Dog.itemId = -1;
            this.blocks = new GridPoint[4];
            gCanvas.menuState.startLevel(25);
            gCanvas.infoState = 0;
            farmRows = Monster.baseSpeed + extraRows;
            farmCols = Interactable.maxCount + extraCols;
            // Columns to stretch: gridMax.x / 24 gets extraRows copies, gridMin.x / 24 + 2 gets
            // extraCols copies.
            int blockLeftX = gridMax.x / 24;
            int blockRightX = gridMin.x / 24 + 2;
            InputStream is = MapScreen.openStream(25);

            try {
                // The level stream holds one byte per tile, read until available() tiles are
                // filled; an IOException leaves the rest at 0.
                MapScreen.tileIds = new short[is.available()];

                for (int t = 0; t < MapScreen.tileIds.length; ++t) {
                    MapScreen.tileIds[t] = (short) is.read();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            ResourcePack.open2("home");
            // Room for one set of copies in each map row, assuming each row holds one tile in each
            // stretch column.
            short[] newTiles = new short[MapScreen.tileIds.length + MapScreen.mapRows * (extraRows + extraCols)];

            // Widen the map by repeating the tiles of the two stretch columns
            int w = 0;
            // Each tile in a stretch column is written again after itself. Example: with 10
            // columns, extraRows 2 and extraCols 1, each row becomes 13 tiles, and mapCols grows
            // by 3 to match.
            for (int t = 0; t < MapScreen.tileIds.length; ++t) {
                newTiles[w++] = MapScreen.tileIds[t];
                if (t % MapScreen.mapCols == blockLeftX) {
                    for (int si = 0; si < extraRows; ++si) {
                        newTiles[w++] = MapScreen.tileIds[t];
                    }
                }

                if (t % MapScreen.mapCols == blockRightX) {
                    for (int si = 0; si < extraCols; ++si) {
                        newTiles[w++] = MapScreen.tileIds[t];
                    }
                }
            }

            MapScreen.mapCols += extraRows + extraCols;
            MapScreen.tileIds = newTiles;
            MapScreen.spritesFront.removeAllElements();
            // The map with the current level number + 1 is loaded from the widened tiles, and the
            // player moves right by 24 for each extra column.
            gCanvas.menuState.loadLevel((InputStream) null, MapScreen.currentLevel + 1);
            GameMidlet.gameState.x += extraCols * 24;
            // The "22" label goes to a random one of farmRows - 2 columns and one of three rows
            // from gridMax, centred in a 24-unit cell.
            MapScreen.addLabel("22", gridMax.x + 12 + MathUtil.randomBelow(farmRows - 2) * 24,
                    gridMax.y + 12 + MathUtil.randomBelow(3) * 24);

            ResourcePack.instance = null;
            // The markers are rebuilt for each visit: tier-1 animals at Wanderer.lastPos and
            // tier-2 at Interactable.homePos.
            seedItems = new Vector();
            storeItems = new Vector();
            addReadyItems(1, Wanderer.lastPos,
                    (byte) 47, -8, seedItems);
            addReadyItems(2, Interactable.homePos,
                    (byte) 46, -7, storeItems);
            int count = animals.size();

            // Every animal is ticked once before it joins the map's actors.
            for (int u = 0; u < count; ++u) {
                Unit animal = (Unit) animals.elementAt(u);
                animal.onTick();
                MapScreen.actors.addElement(animal);
            }

            gCanvas.infoState = 1;
            gCanvas.closeDialog();
        }

        // Removes old plot, buy-land and kind-100-and-up sprites so layoutPlots can add the new
        // ones without duplicates; m steps back after each removal so no sprite is skipped.
        for (int m = 0; m < MapScreen.spritesFront.size(); ++m) {
            MapEntity obj = (MapEntity) MapScreen.spritesFront.elementAt(m);
            if (obj.kind >= 100 || obj.kind == -3 || obj instanceof CropPlot) {
                MapScreen.spritesFront.removeElement(obj);
                --m;
            }
        }

        this.layoutPlots();
        // Restarts the 300-second plot refresh timer, and enters the screen only if it is not
        // already current.
        this.lastSaveTime = System.currentTimeMillis();
        if (gCanvas.currentScreen != this) {
            this.enter();
        }

    }

    /**
     * Uses a product on the plot under the cursor. The product's animSpeed becomes the action,
     * with 7 mapped to 3, the slot is kept as the pending argument, and one is removed through the
     * server.
     */
    protected final void feedAnimal(ListEntry entry) {
        int cell = this.findPlotIndex(cursorCell.x, cursorCell.y);
        if (cell < plots.size() && inventory.size() != 0) {
            MapIcon product = findProductDef(entry.key);
            byte action = product.animSpeed;
            this.setAction(action == 7 ? (byte) 3 : action, product.slot);
            PacketSender.getInstance().sendRemoveOne(farmId, cell, product.slot);
        }

    }

    /**
     * Throws up to three pieces of food from 40 above the player, drifting the way the player
     * faces. Food already in the queue counts against the stock. Example: count 5 with 4 queued
     * throws 1, count 4 with 4 queued shows "out of chicken food".
     */
    protected final void spawnFood(ListEntry entry, int slot) {
        int direction = GameMidlet.gameState.direction == 0 ? 1 : -1;
        int pendingFeed = feedQueues[slot].size();
        if (entry.count - pendingFeed <= 0) {
            gCanvas.showMessage("out of chicken food");
        } else {
            for (int i = 0; i < 3
                    && i < entry.count - pendingFeed; ++i) {
                MapObject obj = new MapObject(GameMidlet.gameState.x, GameMidlet.gameState.y - 40);
                MapIcon icon = findProductDef(entry.key);
                obj.flags2 = entry.key;
                obj.widthScale = 2;
                obj.offsetY = 2;
                // Each piece gets a random frame index of -4 to -6, horizontal speed 2 to 4 in the
                // facing direction, and heightScale of the player's y - 20 plus 0, 5, 10 or 15.
                obj.frameIndex = -(MathUtil.randomBelow(3) + 4);
                obj.offsetX = (MathUtil.randomBelow(3) + 2) * direction;
                obj.heightScale = GameMidlet.gameState.y - 20 + MathUtil.randomBelow(4) * 5;
                // For animFrame 4 with tile 14 under the player, heightScale becomes 50 to 99 and
                // the speed 0 to 2.
                if (icon.animFrame == 4) {
                    int tileIndex = MapScreen.getTileIndex(GameMidlet.gameState.x, GameMidlet.gameState.y + 23);
                    if (MapScreen.tileIds[tileIndex] == 14) {
                        obj.heightScale = MathUtil.randomBelow(50) + 50;
                        obj.offsetX = MathUtil.randomBelow(3) * direction;
                    }
                }

                obj.sprite = new AnimatedSprite(this, obj);
                feedQueues[slot].addElement(obj);
                MapScreen.overlays.addElement(obj);
            }
        }

    }

    /**
     * The farm scene is drawn first so the base screen's parts appear over it.
     */
    @Override
    public final void render(DrawHelper g) {
        drawOverlay(g);
        super.render(g);
    }

    /**
     * Offers paying stats[0] coins or stats[1] gold, each choice sending its own request.
     */
    protected final void showCropInfo(ItemInfo2 itemFeed) {
        gCanvas.showBuyChoice(itemFeed.stats[0], itemFeed.stats[1], new SendOneAction(this, itemFeed), new SendTwoAction(this, itemFeed), null);
    }

    /**
     * Dialog with coin, gold and "no"; the two timed actions run the chosen payment.
     */
    public final void showCoinMenu(String text) {
        Vector items = new Vector();
        items.addElement(new MenuItem(" Coin", new TimedStartAction(this)));
        items.addElement(new MenuItem(" gold", new TimedSecondAction(this)));
        items.addElement(gCanvas.noButton);
        gCanvas.showDialog(text, items);
    }

    /**
     * Derives a plot's growth frame and state tile and writes the tile into the map.
     */
    public final void updatePlot(int index) {
        CropPlot plot = (CropPlot) plots.elementAt(index);
        if (plot.itemId == -1) {
            plot.spare = this.plotStates[2];
        } else {
            SpriteData pack = FrameRegistry.getSprite(plot.itemId);
            // Growth runs in five equal stages over offsetX minutes, capped at frame 5. Example:
            // offsetX 10 gives stages of 120, so plantedAt 250 gives frame 2 and 700 gives frame
            // 5.
            int stageTime = pack.offsetX * 60 / 5;
            plot.frame = plot.plantedAt / stageTime;
            if (plot.frame >= 5) {
                plot.frame = 5;
            }

            // Frame 6 marks a finished plot: negative time, more than offsetY minutes past
            // ripeness, fully stolen, or a negative frame. Example: offsetX 10 and offsetY 5 turn
            // the plot at plantedAt above 900.
            if (plot.plantedAt < 0
                    || plot.plantedAt - pack.offsetX * 60 > pack.offsetY * 60
                    || plot.stolen == 100 || plot.frame < 0) {
                plot.frame = 6;
            }

            if (plot.marked) {
                plot.spare = this.plotStates[3];
            } else {
                plot.spare = this.plotStates[4];
            }
        }

        MapScreen.tileIds[plot.tileY
                * MapScreen.mapCols + plot.tileX] = plot.spare;
    }

    /**
     * Draws the scene, then the cursor arrow and the farm name on levels other than 25, then the
     * overlay layer.
     */
    @Override
    public final void drawOverlay(DrawHelper g) {
        gCanvas.menuState.drawScene(g);
        gCanvas.menuState.paint(g);
        if (cursorCell != null && cursorCell.x != -1
                && MapScreen.currentLevel != 25) {
            // The arrow bobs 0 to 3 units down: cursorFrame runs 0 to 7 and is halved.
            if (this.cursorFrame >= 8) {
                this.cursorFrame = 0;
            }

            DrawHelper.drawBitmapAligned(
                    FriendScreen.arrowImage, (cursorCell.x
                            * MapScreen.tileSize + MapScreen.tileSize / 2)
                            * scale,
                    (cursorCell.y * MapScreen.tileSize
                            - 4 + this.cursorFrame / 2) * scale, 3);
            ++this.cursorFrame;
        }

        if (MapScreen.currentLevel != 25) {
            TextRenderer.blackPlainText.drawText(
                    g, this.farmName,
                    scale * (labelPos.x + 26),
                    scale * (labelPos.y - 14), 2);
        }

        gCanvas.resetOriginAndClip(g);
        MapScreen menuState = gCanvas.menuState;
        MapScreen.paintAll(g);
    }

    /**
     * Shows the ticker whenever the farm screen is entered.
     */
    @Override
    public final void enter() {
        Ticker.visible = true;
        super.enter();
    }

    /**
     * Lists inventory products with animSpeed 5 whose animFrame is 4 or 101.
     */
    protected final void openProductList() {
        Vector products = new Vector();

        for (int i = 0; i < inventory.size(); ++i) {
            ListEntry entry = (ListEntry) inventory.elementAt(i);
            MapIcon product = findProductDef(entry.key);
            if (product.animSpeed == 5
                    && (product.animFrame == 4 || product.animFrame == 101)) {
                products.addElement(new RightButton(this, product.label, new OpenLevelTask(
                        this, entry), product));
            }
        }

        gCanvas.transition.setScrollItems(products, gCanvas.centerX,
                gCanvas.height - MapScreen.tileSize * scale - 10, MapScreen.tileSize * scale, MapScreen.tileSize * scale);
    }

    /**
     * Always offers messaging; "Exit" is left out only while a dog chase is on and the level is 24
     * or 53.
     */
    public final void openMainMenu() {
        Vector items = new Vector();
        items.addElement(FriendScreen.getInstance().messagingCommand);
        MenuItem exitOption = new MenuItem("Exit", new ResumeTask(this));
        if (!Dog.chasing || MapScreen.currentLevel != 24 && MapScreen.currentLevel != 53) {
            items.addElement(exitOption);
        }

        gCanvas.transition.showMenu(items, 0);
    }

    /**
     * Acts on the plot under the cursor. An empty plot opens the plot menu, or the seed store when
     * it has already been cleared (plotStates[1]).
     */
    protected final void onTouch() {
        int plotIndex = this.findPlotIndex(cursorCell.x, cursorCell.y);
        CropPlot plot;
        if (plotIndex < plots.size()) {
            plot = (CropPlot) plots.elementAt(plotIndex);
            if (plot.itemId == -1 && plot.spare != this.plotStates[1]) {
                this.openPlotMenu(plot);
                return;
            }

            if (plot.itemId == -1 && plot.spare == this.plotStates[1]) {
                this.openStoreMenu();
                return;
            }
        }

        plotIndex = this.findPlotIndex(cursorCell.x, cursorCell.y);
        int size = plots.size();
        // The cell right after the last plot is the buy-land cell; touching it asks the server for
        // the price.
        if (plotIndex - size == 0) {
            gCanvas.showMessage("getting price.");
            PacketSender.getInstance().sendCheckPlot(farmId);
        }

        if (plotIndex < size) {
            plot = (CropPlot) plots.elementAt(plotIndex);
            if (plot.itemId == -1) {
                this.openStoreMenu();
            } else if (plot.frame == 5) {
                plotIndex = this.findPlotIndex(cursorCell.x, cursorCell.y);
                plot = (CropPlot) plots.elementAt(plotIndex);
                SoundManager.playSound(6);
                if (GameMidlet.gameState.id != farmId) {
                    Dog.chasing = true;
                    // A visitor takes a ripe plot once: stolen is set to 20 and any value from 20
                    // up is refused. With a dog present the harvest is queued for resetState
                    // instead of being sent now.
                    if (plot.stolen >= 20) {
                        gCanvas.showMessage("don't be greedy.");
                        return;
                    }

                    plot.stolen = 20;
                    gCanvas.addFloatTextAt("thief", plot.tileX * MapScreen.tileSize + 11, plot.tileY * MapScreen.tileSize, -1, 1, -1);
                    if (Dog.count > 0) {
                        if (this.pendingActions == null) {
                            this.pendingActions = new Vector();
                        }

                        this.pendingActions.addElement(new SelectIndexAction(this, plotIndex));
                        return;
                    }
                }

                PacketSender.getInstance().sendItemCount(farmId, plotIndex);
            } else {
                this.openPlotMenu(plot);
            }
        }

    }

    /**
     * Advances the action animation, refreshes plots, places the cursor and soft keys, plays the
     * action, and plays animal sounds and mood bubbles.
     */
    @Override
    public final void updateScreen() {
        ++this.animTick;
        if (this.animTick >= 10) {
            this.animTick = 0;
        }

        // After 21 updates in one action, finishAction applies it.
        if (actionState != -1) {
            animFrame = frameTable[actionState][this.animTick];
            ++this.actionTicks;
            if (this.actionTicks > 20) {
                this.actionTicks = 0;
                this.finishAction();
            }
        }

        // On levels 24 and 53 the plots are fetched again once more than 300 seconds have passed
        // since the last fetch.
        if (MapScreen.currentLevel == 24 || MapScreen.currentLevel == 53) {
            long elapsed = (System.currentTimeMillis() - this.lastSaveTime) / 1000L;
            if (elapsed > 300L) {
                this.lastSaveTime = System.currentTimeMillis();
                int farm = farmId;
                PacketSender.getInstance().sendPlotFetch(farm);
            }
        }

        gCanvas.menuState.update();
        cursorCheck:
        if (MapScreen.currentLevel != 25) {
            int cellX;
            // The cursor looks 23 units ahead of the player in the facing direction.
            if (GameMidlet.gameState.direction == Unit2.leftDirection) {
                cellX = (GameMidlet.gameState.x - 23) / MapScreen.tileSize;
            } else {
                cellX = (GameMidlet.gameState.x + 23) / MapScreen.tileSize;
            }

            int cellY = GameMidlet.gameState.y / MapScreen.tileSize;
            byte tile = MapScreen.tileFlags[MapScreen.mapCols * cellY + cellX];
            int plotIndex = this.findPlotIndex(cellX, cellY);
            // On a plot tile whose index is at most plots.size(), which includes the buy-land
            // cell, the cursor moves there and the select key opens the seed menu, except during
            // actions 0 and 1.
            if (tile == 51 && plotIndex <= plots.size()) {
                cursorCell.x = cellX;
                cursorCell.y = cellY;
                if (actionState != 0 && actionState != 1) {
                    centerCommand = seedMenu;
                } else {
                    centerCommand = null;
                }
            } else {
                // Off the plots the cursor is hidden and plot or thief commands are dropped.
                if (centerCommand == seedMenu || centerCommand == thiefMenu) {
                    centerCommand = null;
                }

                cursorCell.x = -1;
                cursorCell.y = -1;
                if (MapScreen.target == null) {
                    int rightIndex = MapScreen.getTileIndex(GameMidlet.gameState.x + 12, GameMidlet.gameState.y);
                    int belowIndex = MapScreen.getTileIndex(GameMidlet.gameState.x, GameMidlet.gameState.y + 12);
                    boolean farmTile;
                    // With no target, the thief command is offered when the tile to the right is
                    // 100 while facing 0, or the tile below is 14; it is then kept and the rest of
                    // this block skipped.
                    if ((MapScreen.tileIds[rightIndex] != 100 || GameMidlet.gameState.direction != 0) && MapScreen.tileIds[belowIndex] != 14) {
                        centerCommand = null;
                        farmTile = false;
                    } else {
                        centerCommand = thiefMenu;
                        farmTile = true;
                    }

                    if (farmTile) {
                        break cursorCheck;
                    }
                }

                // A selected target with no other center command gets the animal menu and a "next"
                // right command; both are cleared once the target is gone.
                if (MapScreen.target != null && centerCommand == null) {
                    if (rightCommand == null) {
                        rightCommand = MapScreen.nextButton;
                    }

                    centerCommand = sellMenu;
                }

                if (MapScreen.target == null && centerCommand == sellMenu) {
                    centerCommand = null;
                    rightCommand = null;
                }
            }
        }

        // An action starts playing only once the player is idle (state 0) after walking to the
        // target; moveStart then holds the time in tenths of a second.
        if (actionState != -1 && this.moveStart == -1L && GameMidlet.gameState.state == 0) {
            this.moveStart = System.currentTimeMillis() / 100L;
            int targetIndex = this.targetCell != null ? this.findPlotIndex(this.targetCell.x, this.targetCell.y) : -1;
            // Action 4 targets an animal, not a plot, so it always gets the overlay.
            if (actionState == 4) {
                targetIndex = 0;
            }

            // The player turns toward the target cell before the action plays.
            if (this.targetCell.x * MapScreen.tileSize < GameMidlet.gameState.x) {
                GameMidlet.gameState.direction = Unit2.leftDirection;
            } else {
                GameMidlet.gameState.direction = 0;
            }

            GameMidlet.gameState.facing = GameMidlet.gameState.direction;
            if (this.selectedAnimal != null) {
                this.selectedAnimal.stunned = false;
                this.selectedAnimal = null;
            }

            // No plot at the target ends the action at once, without an overlay.
            if (targetIndex == -1) {
                this.finishAction();
            } else {
                MapEntity overlay = new MapEntity(-2, GameMidlet.gameState.x, GameMidlet.gameState.y - 5, cutSprite.frameWidth);
                MapScreen.spritesFront.addElement(overlay);
                int offset;
                // The tool overlay (kind -2) sits 10 units in front of the player; action 0 moves
                // it 5 units further and raises it to 8 above the player.
                if (actionState == 0) {
                    offset = 5;
                    overlay.y = GameMidlet.gameState.y - 8;
                } else {
                    offset = 0;
                }

                if (GameMidlet.gameState.direction == 0) {
                    overlay.x = offset + (GameMidlet.gameState.x + 10);
                } else {
                    overlay.x = GameMidlet.gameState.x - 10 - offset;
                }
            }
        }

        // For actions 0, 1 and 2, the pose switches between 0 and 6 when more than 2 tenths of a
        // second have passed, so each pose lasts about 300 ms.
        if (this.moveStart != -1L
                && (actionState == 1 || actionState == 0 || actionState == 2)
                && System.currentTimeMillis() / 100L - this.moveStart > 2L) {
            this.moveStart = System.currentTimeMillis() / 100L;
            if (GameMidlet.gameState.state == 6) {
                GameMidlet.gameState.setPose((byte) 0);
            } else {
                GameMidlet.gameState.setPose((byte) 6);
            }
        }

        // Animal sounds and mood bubbles run on levels 24 and 53 when the farm has animals; sounds
        // also need a volume above 0.
        if ((MapScreen.currentLevel == 24 || MapScreen.currentLevel == 53) && animals.size() > 0) {
            if (OptionScreen.instance.volume > 0) {
                ++this.soundTimer;
                if (this.soundTimer >= this.soundInterval) {
                    this.soundTimer = 0;
                    int pick = MathUtil.randomBelow(animals.size());
                    Unit animal = (Unit) animals.elementAt(pick);
                    // The next interval depends on the herd size: 500 updates for fewer than four
                    // animals, 350 otherwise.
                    if (animals.size() < 4) {
                        this.soundInterval = 500;
                    } else {
                        this.soundInterval = 350;
                    }

                    // Releasing the old player before creating a new one keeps a single
                    // MediaPlayer alive; the sound follows the random animal's kind, with chicken
                    // for any kind other than 51, 52 and 53.
                    if (FarmScreen.sound != null) {
                        FarmScreen.sound.release();
                    }

                    switch (animal.kind) {
                        case 51:
                            FarmScreen.sound = MediaPlayer.create(
                                    gCanvas.appContext, com.TeaM.Avatar_Cam.R.drawable.snd_farm_cow);
                            break;
                        case 52:
                            FarmScreen.sound = MediaPlayer.create(
                                    gCanvas.appContext, com.TeaM.Avatar_Cam.R.drawable.snd_farm_pig);
                            break;
                        case 53:
                            FarmScreen.sound = MediaPlayer.create(
                                    gCanvas.appContext, com.TeaM.Avatar_Cam.R.drawable.snd_farm_dog);
                            break;
                        default:
                            FarmScreen.sound = MediaPlayer.create(
                                    gCanvas.appContext, com.TeaM.Avatar_Cam.R.drawable.snd_farm_chicken);
                            break;
                    }

                    FarmScreen.sound.setLooping(false);
                    FarmScreen.sound.setVolume(1.0F, 1.0F);
                    FarmScreen.sound.start();
                }
            }

            // Every 251 updates one random animal is checked, and its conditions are joined with
            // ", " into one bubble.
            ++sickTimer;
            if (sickTimer > 250) {
                sickTimer = 0;
                int pick = MathUtil.randomBelow(animals.size());
                Unit animal = (Unit) animals.elementAt(pick);
                String mood = "";
                if (animal.hitFlags[0]) {
                    mood = mood + "Diarrhea";
                }

                if (animal.hitFlags[1]) {
                    if (!mood.equals("")) {
                        mood = mood + ", ";
                    }

                    mood = mood + "Flu";
                }

                if (animal.alive) {
                    if (!mood.equals("")) {
                        mood = mood + ", ";
                    }

                    mood = mood + "Hungry";
                }

                if (animal.hitPoints < 20) {
                    if (!mood.equals("")) {
                        mood = mood + ", ";
                    }

                    mood = mood + "Tired";
                }

                // A bubble shows only when at least one condition was found, 45 units above the
                // animal.
                if (!mood.equals("")) {
                    animal.bubble = new SpeechBubble(25, mood, (byte) 0);
                    animal.bubble.setPosition(animal.x, animal.y - 45);
                }
            }
        }

    }

    /**
     * Opens the grid menu with three tabs: seeds and animal types, priced items, and the
     * warehouse.
     */
    public final void openSeedMenu() {
        Vector items = new Vector();

        for (int i = 0; i < FrameRegistry.items.length; ++i) {
            items.addElement(new FarmInfoButton(this, "select",
                    new SwitchTabAction(this, i), i));
        }

        int size = FrameRegistry.animalTypes.size();

        for (int w = 0; w < size; ++w) {
            ItemInfo2 item = (ItemInfo2) FrameRegistry.animalTypes.elementAt(w);
            items.addElement(new GroupInfoButton(this, "select", new SelectGroupAction(this, item), item, w));
        }

        GridMenu.getInstance().enter();
        GridMenu.getInstance().open(new String[]{"Seeds", "Item", "Warehouse"}, new Vector[]{items, this.buildSeedItems(), this.buildWarehouseItems()}, null);
    }

    /**
     * Only the owner can open the store; it shows the warehouse and a seed store of productList
     * and inventory slots.
     */
    public final void openSeedStore() {
        if (GameMidlet.gameState.id == farmId) {
            Vector storeEntries = new Vector();
            int size = productList.size();

            int i;
            for (i = 0; i < size; ++i) {
                storeEntries.addElement(new ItemButton(this, "", new BlankAction(this),
                        i));
            }

            for (i = 0; i < inventory.size(); ++i) {
                storeEntries.addElement(new SlotButton(this, "", new EmptyAction(this), i));
            }

            GridMenu.getInstance().enter();
            GridMenu.getInstance().open(new String[]{"Warehouse",
                            "seed store"},
                    new Vector[]{this.buildWarehouseItems(), storeEntries}, null);
            return;
        }

        gCanvas.showMessage("cannot enter other's farm");
    }

    /**
     * On levels 24 and 53 closes the scroll menu and shows the arrest message, whose OK runs
     * SnakeResetTask.
     */
    public final void onArrested() {
        if (MapScreen.currentLevel == 24 || MapScreen.currentLevel == 53) {
            ListMenu transition = gCanvas.transition;
            gCanvas.transition.listMode = false;
            transition.active = false;
            gCanvas.showOkMessage("you've arrested while hound", new SnakeResetTask(this));
        }

    }

    /**
     * Runs every queued theft, clears the queue, the item ids, the right command and the plots,
     * then sends 25 and 0 through the shop sender.
     */
    public final void resetState() {
        if (pendingActions != null) {
            for (int i = 0; i < pendingActions.size(); ++i) {
                ((Tickable) pendingActions.elementAt(i)).tick();
            }
        }

        Interactable.itemId = -1;
        Dog.itemId = -1;
        pendingActions = null;
        rightCommand = null;
        plots.removeAllElements();
        ShopSender.getInstance().sendTwoShorts(25, 0);
    }

    /**
     * Dropping the queue first means resetState runs no queued thefts.
     */
    public final void reload() {
        pendingActions = null;
        resetState();
    }

    /**
     * Creates both feed queues before enterFarm can clear them, and sets up the soft-key commands.
     */
    public FarmScreen() {
        for (int i = 0; i < 2; ++i) {
            feedQueues[i] = new Vector();
        }

        // seedMenu, sellMenu and thiefMenu are the center commands updateScreen switches between;
        // mainMenu is the left command.
        seedMenu = new MenuItem("select", new UpdateAction(this));
        mainMenu = new MenuItem("Menu", new RefreshAction(this));
        sellMenu = new MenuItem("select", new AnimalMenuAction(this));
        thiefMenu = new MenuItem("", new RefreshAction2(this));
        leftCommand = mainMenu;
        ResourcePack.open2("farm");
        FarmScreen.coinIcon = ResourcePack.loadBitmap("coin");
        FarmScreen.iconSprite = FrameImage.load("iB",
                scale * 9, scale * 13);
        ResourcePack.instance = null;
    }

    // ── Singleton and soft-key commands ──────────────────────────────────────
    public static FarmScreen instance;   // singleton
    private static MenuItem seedMenu;
    private static MenuItem mainMenu;
    private static MenuItem sellMenu;
    private static MenuItem thiefMenu;

    // ── Plot block layout ────────────────────────────────────────────────────
    private static int blockSize = 12;
    /**
     * Twelve cells in rows of six make each block two rows deep; findPlotIndex and layoutPlots
     * both rely on this split.
     */
    private static int blockWidth = 6;

    // ── Timers ───────────────────────────────────────────────────────────────
    private static int sickTimer = 0;
}
