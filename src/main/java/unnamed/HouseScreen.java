/*
 * Runs a player's house screen as a lazily created singleton: enterHouse turns server data into
 * the shared MapScreen grid (tileIds, tileFlags, mapCols, mapRows, spritesFront), places furniture
 * and players, and sets the spawn point at the door. Tile ids split at the static tileLimit into
 * wall ids (at or above it) and floor ids (below it); cells are 24 units, so a unit position
 * divided by 24 gives its cell. onEnterArea must have a tile sheet in tileMapData, either loaded
 * from the "avatarTileMap" file or fetched and stored by saveTileMap, before enterHouse can build
 * MapScreen.tileSheet from it. In edit mode tick moves a cell cursor, and drawOverlay highlights
 * cells where cannotPlace and placeSelectedItem would accept the held furniture or tile.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import screen.BaseScreen;
import screen.ChatScreen2;
import screen.DataStore;
import screen.FriendListScreen;
import screen.FriendScreen;
import screen.GameObject;
import screen.ListMenu;
import screen.MapScreen;
import screen.ResourcePack;
import screen.TextCallback;
import screen.TextRenderer;

public final class HouseScreen extends BaseScreen implements TextCallback {
    /**
     * When set and selectedItem is not -1, drawOverlay draws that entry's bitmap at the cursor and
     * highlights candidate cells; updateScreen also withholds the next button while it is set.
     */
    boolean holdingItem;
	/**
	 * Switches tick from free walking to the cell cursor; redraw sets it and exitEditMode clears
	 * it.
	 */
	boolean editing;
	/**
	 * Index 0 outlines candidate cells and index 1 outlines the cursor cell, chosen by drawCell's
	 * mode argument.
	 */
	private int highlightColors[];
	/**
	 * -1 means nothing selected. While furniture is held or moved it indexes DataStore.entries; in
	 * tile painting it is written into tileIds as a tile id, drawn as a tileSheet frame and used
	 * to index friendSlots for the label.
	 */
	int selectedItem;

	/**
	 * Copy of tileIds taken by the first showVisitorList call and kept across later calls;
	 * showMessage restores it for code 2 and always drops it afterwards.
	 */
	short[] savedTiles;
	/**
	 * Cycles 0 to 5, one step per drawn frame in edit mode, and shifts the hand cursor down by
	 * that many units to make it bob.
	 */
	private int blinkFrame;
	/**
	 * Last cell written by placeSelectedItem, -1 until then; lastY pairs with it.
	 */
	int lastX;
	int placeMode; // 0: wall tiles (id >= tileLimit), 1: floor tiles
	/**
	 * Indexed by tile id. positionX and positionY go to formatPrice as a price pair, and both -1
	 * marks a tile that is not offered. It stays null until setFriends, and onBack sends its
	 * request only while it is null.
	 */
	RoomInfo friendSlots[];

	public static HouseScreen instance;
	/**
	 * Default left command in walking mode; exitEditMode puts it back.
	 */
	MenuItem menuCommand;
	private MenuItem setCommand;
	private MenuItem finishCommand;
	private Bitmap handCursor;

	// State
	private byte areaId;
	/**
	 * Compared with the local player's id so showMainMenu offers the owner-only entries.
	 */
	private int ownerId;
	/**
	 * Npc pieces of this house; each one is also in MapScreen.spritesFront, and movingIndex
	 * indexes this vector.
	 */
	private Vector furniture;
    GridPoint pendingPlacement;
	/**
	 * Cursor cell in edit mode; tick keeps it inside 0..mapCols-1 and 0..mapRows-1.
	 */
	int tileX;
	int tileY;
	int lastY;
	/**
	 * Index in furniture of the piece that follows the cursor, or -1; cannotPlace skips this index
	 * so a moved piece does not block its own cell.
	 */
	int movingIndex;

	// Tile map state
	private GridPoint spawnPoint;
    private TileInfo tileMapData;
    /**
     * Static so the static helpers markTiles, isFrontBlocked and enterHouse's flag pass can share
     * one wall/floor split.
     */
    static short tileLimit;

	public static HouseScreen getInstance() {
		if (instance == null) {
			instance = new HouseScreen();
		}
		return instance;
	}

	public HouseScreen() {
        selectedItem = -1;
        movingIndex = -1;
        editing = false;
		lastX = -1;
		lastY = -1;
		highlightColors = new int[]{0xFF19C407, 0xFFE0FA01};
		blinkFrame = 0;
		setCommand = new MenuItem("Set", new ShopRefreshCallback(this));
		finishCommand = new MenuItem("finish", new ResetAction(this));
		menuCommand = new MenuItem("Menu", new MenuAction(this));

		holdingItem = false;
		placeMode = -1;
		areaId = -1;

		leftCommand = menuCommand;
		// Walking mode reuses FriendScreen's select command, and exitEditMode restores this same
		// command.
		centerCommand = FriendScreen.getInstance().selectCommand;
		
		ResourcePack.open2("effect");
        handCursor = ResourcePack.loadBitmap("hand");
        ResourcePack.instance = null;
	}

	/**
	 * cannotPlace shows its own message when it refuses, so this path only has to open the buy
	 * choice, which carries both prices and the place, demolish and cancel actions.
	 */
	static void applyTile(HouseScreen house, int index, String category) {
		ObjectDef entry = (ObjectDef) DataStore.entries.elementAt(index);
		if (!house.cannotPlace(entry)) {
			gCanvas.showBuyChoice(entry.price, entry.altPrice, new PlaceAction(house, entry, category),
					new DemolishAction(house, entry, category), new CancelAction(house));
		}
	}

	/**
	 * Leaves edit mode first, then lists every entry of a non-zero type whose name contains
	 * category as a scroll menu whose width fits the widest image or text.
	 */
	static void showText(HouseScreen house, String category) {
		house.exitEditMode();
		Vector items = new Vector();
		int itemHeight = 40;
		int itemWidth = 0;
		for (int i = 0; i < DataStore.entries.size(); i++) {
			ObjectDef entry = (ObjectDef) DataStore.entries.elementAt(i);
			// indexOf matches category anywhere in the name, not only before the colon.
			int found = entry.name.indexOf(category);
			if (entry.type != 0 && found != -1) {
				// entry names are "category:name"
				String itemName = entry.name.substring(entry.name.indexOf(":") + 1);
				String priceText = gCanvas.formatPrice(entry.price, entry.altPrice, true);
				DrawPart image = DataStore.drawParts[entry.infoIndex];
				// Width only jumps to the image width plus a 40*scale margin when the scaled image
				// alone is wider than the current width. Example at scale 2: a 30-unit image gives
				// 60 > 0, so the width becomes 140; a later 50-unit image gives 100, which is not
				// above 140, so the width stays 140.
				if (image.width * scale > itemWidth) {
					itemWidth = image.width * scale + scale * 40;
				}
				// Once any entry matches, every row is 70*scale tall; the starting 40 matters only
				// when nothing matched, and then no menu is shown.
				itemHeight = BaseScreen.scale * 70;
				if (TextRenderer.outlinedText.measureWidth(itemName) > itemWidth) {
					itemWidth = TextRenderer.outlinedText.measureWidth(itemName) + 2;
				}
				if (TextRenderer.plainText.measureWidth(priceText) > itemWidth) {
					itemWidth = TextRenderer.plainText.measureWidth(priceText) + 2;
				}
				items.addElement(new MessageDialog(house, "", new SetAction(house, i, category),
						entry, itemHeight, priceText, itemName));
			}
		}
		// The menu's top sits one item height plus 25*scale above the bottom of the screen,
		// centred horizontally.
		if (items.size() > 0) {
			gCanvas.transition.setScrollItems(items, gCanvas.centerX, gCanvas.height - itemHeight - scale * 25,
					itemWidth, itemHeight);
			ListMenu.onClose = new RefreshAction2(house);
		}
	}

	static boolean isBlocked(HouseScreen house, ObjectDef entry) {
		return house.cannotPlace(entry);
	}

	static boolean checkFrontBlocked(HouseScreen house, Npc item) {
		return isFrontBlocked(item);
	}

	/**
	 * Builds one menu entry per distinct text before the first colon, in the order first met,
	 * skipping type 0 entries and names without a colon; the inner scan compares labels against
	 * entries already added.
	 */
	static void updateShop(HouseScreen house) {
		Vector items = new Vector();
		for (int i = 0; i < DataStore.entries.size(); i++) {
			ObjectDef entry = (ObjectDef) DataStore.entries.elementAt(i);
			if (entry.type != 0) {
				int separator = entry.name.indexOf(":");
				if (separator != -1) {
					String category = entry.name.substring(0, separator);
					boolean exists = false;
					for (int k = 0; k < items.size(); k++) {
						if (((MenuItem) items.elementAt(k)).label.equals(category)) {
							exists = true;
						}
					}
					if (!exists || items.size() == 0) {
						items.addElement(new MenuItem(category, new SelectAction(house, category)));
					}
				}
			}
		}
		gCanvas.transition.showMenu(items, 2);
	}

	/**
	 * Enters edit mode with select and finish commands and no left command, starting the cursor on
	 * the player's cell (x 60, y 100 gives cell 2, 4), then takes the player sprite off the map.
	 */
	static void redraw(HouseScreen house) {
		house.centerCommand = new MenuItem("select", new RefreshAction3(house));
		house.rightCommand = new MenuItem("finish", new ReturnAction(house));
		house.leftCommand = null;
		house.editing = true;
		house.tileX = GameMidlet.gameState.x / 24;
		house.tileY = GameMidlet.gameState.y / 24;
		MapScreen.removePlayer(GameMidlet.gameState);
	}

	public static void leaveHouse() {
		notifyServer();
		gCanvas.clearKeyDown();
	}

	/**
	 * Resets cachedDayState to -1, the same value enterHouse sets when a house is entered.
	 */
	public static void notifyServer() {
		ShopSender.getInstance().sendTwoShorts(21, 0);
		MapScreen.cachedDayState = -1;
	}

	/**
	 * Needs tileMapData with a decoded bitmap, because door detection and tileSheet both read it.
	 * Rows come from tiles.length / cols, so 120 tiles with 12 columns gives 10 rows. tileFlags is
	 * written here, not allocated, so it must already hold tiles.length cells.
	 */
	public final void enterHouse(byte area, int owner, short[] tiles, byte cols,
			Vector furnitureList, Vector players) {
		areaId = area;
		ownerId = owner;
		furniture = furnitureList;
		MapScreen.mapCols = cols;
		MapScreen.mapRows = (short) (tiles.length / (int) cols);
		MapScreen.tileIds = tiles;
		gCanvas.menuState.startLevel(68 + areaId);
		MapScreen.cachedDayState = -1;

		int count = 0;
		int startX = -1;
		// Works column by column, so startX ends up at the leftmost door cell.
		for (int i = 0; i < cols; i++) {
			for (int r = 0; r < MapScreen.mapRows; r++) {
				// Wall ids get flag 48 and floor ids get 39, the value that the free-cell checks
				// in cannotPlace, auto-placement and drawOverlay look for.
				if (MapScreen.tileIds[r * cols + i] >= tileLimit) {
					MapScreen.tileFlags[r * cols + i] = 48;
				} else {
				    MapScreen.tileFlags[r * cols + i] = 39;
				}
			}

			// the last tile of the sheet on the bottom row marks the door
			if (MapScreen.tileIds[(MapScreen.mapRows - 1) * cols + i] == (tileMapData.bitmap.getHeight() / (scale * 24)) - 1) {
				// A door cell takes the tile id of the cell above so it draws like its neighbour,
				// and gets flag 21 instead of 39; this needs at least two rows.
				MapScreen.tileIds[(MapScreen.mapRows - 1) * cols + i] = MapScreen.tileIds[(MapScreen.mapRows - 2)
						* cols + i];
				MapScreen.tileFlags[(MapScreen.mapRows - 1) * cols + i] = 21;

				if (startX == -1) {
					startX = i * 24;
				}
				count++;
			}
		}

		// Spawn x is the middle of the door run and y is 30 units above the map's bottom. Example:
		// doors in columns 5 and 6 give startX 120 and count 2, so x = 24 + 120 = 144; with 10
		// rows y = 210. With no door cell, x becomes -1.
		spawnPoint = new GridPoint((count * 24) / 2 + startX, MapScreen.mapRows * 24 - 30);
		GameMidlet.gameState.x = spawnPoint.x;
		GameMidlet.gameState.y = spawnPoint.y;
		// The player's partner sprite, if there is one, is moved to the spawn point too.
		Mob childSprite = MapScreen.findPartner(GameMidlet.gameState.id);
		if (childSprite != null) {
			childSprite.setPosition(GameMidlet.gameState.x, GameMidlet.gameState.y);
			childSprite.resetPosition();
		}

		MapCamera.getInstance().updateForFocus(70 + areaId);
		MapScreen.tileSheet = new FrameImage(tileMapData.bitmap, 24 * scale, 24 * scale);

		// Each player's target is set to its current position so it does not walk on arrival; the
		// local player is skipped because it was already placed at the spawn point.
		for (int i = 0; i < players.size(); i++) {
			Unit2 p = (Unit2) players.elementAt(i);
			p.targetX = p.x;
			p.targetY = p.y;
			if (p.id != GameMidlet.gameState.id) {
				MapScreen.addActor(p);
			}
		}

		int lastX = 0;
		int lastY = 0;
		for (int i = 0; i < furniture.size(); i++) {
			Npc piece = (Npc) furniture.elementAt(i);
			// A piece at 0,0 counts as not yet placed. It goes to the first free floor cell in
			// row-major order and the new cell is sent to the server.
			if (piece.x == 0 && piece.y == 0) {
				boolean placed = false;
				for (int r = 0; r < MapScreen.tileIds.length; r++) {
					if (MapScreen.tileFlags[r] == 39) {
						piece.x = (r % MapScreen.mapCols) * 24;
						piece.y = (r / MapScreen.mapCols) * 24;
						lastX = piece.x;
						lastY = piece.y;
						// Marking at once makes the following unplaced pieces see these cells as
						// taken.
						markTiles(piece);
						placed = true;

						ServerRequests.getInstance().sendShortAndBytes(piece.objectId, 0, 0, piece.x / 24,
								piece.y / 24, piece.dir);

						break;
					}

				}

				// With no free cell left, the piece reuses the last auto-placed position, or 0,0
				// when none was placed in this loop.
				if (!placed) {
					
					piece.x = lastX;
					piece.y = lastY;
					ServerRequests.getInstance().sendShortAndBytes(piece.objectId, 0, 0, piece.x / 24,
							piece.y / 24, piece.dir);
				}
			}

			// y grows by one unit, which keeps a cell-aligned piece in the same cell (y / 24 is
			// unchanged) but changes where sortByY puts it.
			if (isFrontBlocked(piece)) {
				piece.y += 1;
			}
		}

		FriendScreen.getInstance().refreshChat();

		Vector list = furniture;
		int v;
		Npc piece;
		// Every piece is added to the sprite list and marked here, so auto-placed pieces are
		// marked a second time with the same values.
		for (v = 0; v < list.size(); v++) {
			piece = (Npc) list.elementAt(v);
			MapScreen.spritesFront.addElement(piece);
			markTiles(piece);
		}

		MapScreen.sortByY(MapScreen.spritesFront);
		enter();
		gCanvas.closeDialog();
	}

	/**
	 * A non-zero mode means a visit: friends' area ids are updated from pairs and the visit list
	 * opens. Mode 0 enters the player's own area and makes sure a tile sheet is available.
	 */
	public final void onEnterArea(int mode, int area, short mobId, Vector pairs) {
		if (mode != 0) {
			for (int i = 0; i < pairs.size(); i++) {
				Unit2 p = (Unit2) pairs.elementAt(i);
				Unit2 cst = FriendListScreen.findById(p.id);
				if (p != null && cst != null) {
					cst.areaId = p.areaId;
				}
			}

			gCanvas.closeDialog();
			openVisit();
		} else {
			
			
			GameMidlet.gameState.areaId = (byte) area;
			FriendScreen.getInstance().enter();
			boolean hasCache = false;
			
			// A sheet already held in memory is used without comparing ids; only a freshly loaded
			// file is checked against mobId.
			if (tileMapData == null) {
				loadTileMap();
				if (tileMapData == null
						|| mobId != tileMapData.srcX) {
					// A placeholder carrying mobId is made only when nothing loaded, so
					// saveTileMap has an object to fill and the id to write.
					if (tileMapData == null) {
					    tileMapData = new TileInfo();
					    tileMapData.srcX = mobId;
					}
					ServerRequests.getInstance().requestTileMap();
				} else {
					hasCache = true;
				}
			} else {
				hasCache = true;			
			}

			// With a sheet ready, a pending player request is sent right away; otherwise
			// saveTileMap sends it once the sheet arrives.
			if (hasCache) {
				if (FriendScreen.pendingPlayerId != -1) {
					ServerRequests.getInstance().sendIntRequest(
							FriendScreen.pendingPlayerId);
					FriendScreen.pendingPlayerId = -1;
				} else {
				    gCanvas.infoState = 1;
				    gCanvas.closeDialog();
				}
			} else {
			    gCanvas.infoState = 1;
			}
		}
		
	}

	/**
	 * Enters edit mode for tile painting, saves the current tiles once so they can be restored,
	 * and lists every offered tile with its name and price as 27*scale square scroll items.
	 */
	final void showVisitorList() {
		enterEditMode();
		if (savedTiles == null) {
			savedTiles = new short[MapScreen.tileIds.length];
			for (int i = 0; i < MapScreen.tileIds.length; i++) {
				savedTiles[i] = MapScreen.tileIds[i];
			}
		}

		holdingItem = false;

		MenuItem itemm2 = new MenuItem("select",
				new ShopLayoutCallback(this));
		centerCommand = setCommand;
		rightCommand = finishCommand;
		leftCommand = itemm2;
		Vector citems = new Vector();
		for (int i = 0; i < friendSlots.length; i++) {
			if (friendSlots[i].positionX == -1 && friendSlots[i].positionY == -1) {
				continue;
			}
			citems.addElement(new ShopOptionButton(this, friendSlots[i].name
					+ "("
					+ gCanvas.formatPrice(friendSlots[i].positionX, friendSlots[i].positionY, true) + ")",
					new ShopSelectCallback(this, i), i));
		}

		if (citems.size() > 0) {
			gCanvas.transition.setScrollItems(citems, gCanvas.centerX,
					gCanvas.height - 50 * scale, 27 * scale, 27 * scale);
		}
	}

	/**
	 * Registers MainPacketHandler, puts the cursor on the player's cell and removes the player
	 * sprite; showMessage registers SecondaryPacketHandler again.
	 */
	final void enterEditMode() {
		MainPacketHandler.register();

		tileX = GameMidlet.gameState.x / 24;
		tileY = GameMidlet.gameState.y / 24;

		MapScreen.removePlayer(GameMidlet.gameState);
	}

	/**
	 * The player sprite is put back only if edit mode removed it, and then it goes to the spawn
	 * point.
	 */
	final void exitEditMode() {
		movingIndex = -1;
		selectedItem = -1;
		editing = false;
		holdingItem = false;
		centerCommand = FriendScreen.getInstance().selectCommand;
		leftCommand = menuCommand;
		rightCommand = null;

		if (MapScreen.findPlayer(GameMidlet.gameState.id) == null) {
			resetPlayerPosition();
		}

	}

	final void resetPlayerPosition() {
		MapScreen.addActor(GameMidlet.gameState);
		GameMidlet.gameState.x = spawnPoint.x;
		GameMidlet.gameState.y = spawnPoint.y;
		GameMidlet.gameState.state = 0;
		// The camera target is in screen pixels, so spawn units are multiplied by scale.
		MapCamera.getInstance().setTarget(spawnPoint.x * scale,
				spawnPoint.y * scale);
	}

	/**
	 * File layout, shared with saveTileMap: short map id, short tileLimit, then the bitmap bytes
	 * to the end. Returns null without touching tileMapData when the file is absent. On a read
	 * error, or when the bitmap cannot be decoded, tileMapData is cleared and null is returned.
	 */
	private TileInfo loadTileMap() {
		DataInputStream dis = DataStore.openStream("avatarTileMap");
		if (dis == null) {
			return null;
		}
		
	    tileMapData = new TileInfo();
		
		try {
		    tileMapData.srcX = dis.readShort();
		    // tileLimit is static and is set here before the bitmap is decoded, so it keeps the
		    // file's value even when the decode fails.
		    tileLimit = dis.readShort();
			byte[] data = new byte[dis.available()];
			dis.read(data);
			tileMapData.bitmap = MathUtil.decodeBitmap(data);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A read error leaves the bitmap null too, so this one check clears both cases.
		if (tileMapData.bitmap == null) {
			tileMapData = null;
		}
		return tileMapData;
	}

    /**
     * In edit mode one direction key per tick moves the cursor (2 up, 4 left, 6 right, 8 down). A
     * key step is refused when the target cell is off the map or isEmptyTile says so; a tap jumps
     * straight to the tapped cell. Outside edit mode the player walks freely.
     */
    @Override
    public final void tick() {
        super.tick();
        if (editing) {
            boolean movedTile = false;
            if (gCanvas.consumeKey(2)) { // up
                if (tileY > 0 && !isEmptyTile(tileX, tileY - 1)) {
                    tileY--;
                }
                if (tileY < 0) {
                    tileY = 0;
                }
                movedTile = true;
            } else if (gCanvas.consumeKey(4)) { // left
                if (tileX > 0 && !isEmptyTile(tileX - 1, tileY)) {
                    tileX--;
                }
                if (tileX < 0) {
                    tileX = 0;
                }
                GameMidlet.gameState.facing = Unit2.leftDirection;
                movedTile = true;
            } else if (gCanvas.consumeKey(6)) { // right
                if (tileX < MapScreen.mapCols - 1 && !isEmptyTile(tileX + 1, tileY)) {
                    tileX++;
                }
                if (tileX >= MapScreen.mapCols) {
                    tileX = MapScreen.mapCols - 1;
                }
                GameMidlet.gameState.facing = 0;
                movedTile = true;
            } else if (gCanvas.consumeKey(8)) { // down
                if (tileY < MapScreen.mapRows - 1 && !isEmptyTile(tileX, tileY + 1)) {
                    tileY++;
                }

                if (tileY >= MapScreen.mapRows) {
                    tileY = MapScreen.mapRows - 1;
                }
                movedTile = true;
            }

            // A tap is turned into a cell by adding the camera offset to the touch point and
            // dividing by the scaled tile size. Example: viewX 100, touchX 140, tileSize 24, scale
            // 2 gives 240 / 48 = cell 5. The result is clamped to the map.
            if (gCanvas.tapped) {
                MathUtil.init();
                int tapTileX = (MapCamera.getInstance().viewX + gCanvas.touchX)
                        / (MapScreen.tileSize * scale);
                int tapTileY = (MapCamera.getInstance().viewY + gCanvas.touchY)
                        / (MapScreen.tileSize * scale);
                tapTileX = Math.max(0, Math.min(tapTileX, MapScreen.mapCols - 1));
                tapTileY = Math.max(0, Math.min(tapTileY, MapScreen.mapRows - 1));
                // tapping the current tile again triggers the center command
                if (tapTileX == tileX && tapTileY == tileY && centerCommand != null) {
                    centerCommand.handler.tick();
                }
                tileX = tapTileX;
                tileY = tapTileY;
                gCanvas.tapped = false;
                movedTile = true;
            }
            // After any move the player stands at the cell centre (tileX*24+12), while a moved
            // piece sits at the cell's corner and the sprites are sorted again.
            if (movedTile) {
                MathUtil.init();
                GameMidlet.gameState.x = tileX * 24 + 12;
                GameMidlet.gameState.y = tileY * 24 + 12;
                if (movingIndex != -1 && furniture.size() > 0) {
                    Npc itemm3 = (Npc) furniture
                            .elementAt(movingIndex);
                    itemm3.x = tileX * 24;
                    itemm3.y = tileY * 24;
                    MapScreen.sortByY(MapScreen.spritesFront);
                }
            }
        } else {
            gCanvas.menuState.handleDrag();
            GameMidlet.gameState.update();
        }
    }

	/**
	 * Code 0 asks a Yes/No question with the message. Any other code shows the message and ends
	 * tile painting: code 2 puts back the saved tiles (the saved array itself), then the copy is
	 * dropped, SecondaryPacketHandler is registered and the player and camera return to the spawn.
	 */
	public final void showMessage(short collisionCode, String message) {
		gCanvas.closeDialog();
		if (collisionCode == 0) {
			Vector v = new Vector();
			MenuItem itemm4 = new MenuItem("Yes", new ResumeAction(this));
			v.addElement(itemm4);
			MenuItem itemm5 = new MenuItem("No", new RestoreAction(this));
			v.addElement(itemm5);
			gCanvas.showDialog(message, v);
		} else {
			gCanvas.showMessage(message);
			if(collisionCode == 2){
			    MapScreen.tileIds = savedTiles;
			}
			savedTiles = null;

			SecondaryPacketHandler.register();
			GameMidlet.gameState.x = spawnPoint.x;
			GameMidlet.gameState.y = spawnPoint.y;
			centerCommand = FriendScreen.getInstance().selectCommand;
			MapCamera.getInstance().updateForFocus(70 + areaId);
		}
	}

	/**
	 * Three cases: with no friend list yet it sends a request and sets mode2 to 2; with a list
	 * that is not flagged loaded it shows the friends in this areaId; when flagged loaded it
	 * clears the flag and asks the server again.
	 */
	public final void openVisit() {
		if (FriendListScreen.currentList == null) {
			gCanvas.showPleaseWait();
			MessageSender2.getInstance().sendCancel();
			FriendListScreen.mode2 = 2;
		} else {
			if (!FriendListScreen.loaded) {
			    Vector v = new Vector();

				for (int i = 0; i < FriendListScreen.currentList.size(); i++) {
					Unit2 itemm6 = (Unit2) FriendListScreen.currentList
							.elementAt(i);
					if (itemm6.areaId == areaId) {
						v.addElement(itemm6);
					}
				}

				// With no friend in the area, the list screen hands control back to its return
				// screen before the message is shown.
				if (v.size() == 0) {
					if (gCanvas.currentScreen == FriendListScreen.getInstance()) {
						FriendListScreen.getInstance().returnScreen
								.enter();
					}

					gCanvas.showMessage("You do not have friend or this area.");
				} else {
					FriendListScreen.getInstance().enter();
					FriendListScreen.friends = v;
					FriendListScreen.getInstance().layoutList();
					FriendListScreen.getInstance().centerCommand = new MenuItem(
							"select", new SelectPlayerAction(this));
				}
			} else {
				FriendListScreen.loaded = false;
				gCanvas.showPleaseWait();
				ServerRequests.getInstance().sendByteValue(1);
			}
		}
	}

	/**
	 * If the player's own area is this one or unset (-1), a go home / visit menu is offered;
	 * otherwise the visit list opens directly.
	 */
	public final void setArea(int area) {
		areaId = (byte) area;
		if (GameMidlet.gameState.areaId == area
				|| GameMidlet.gameState.areaId == -1) {
		    Vector v = new Vector();
			v.addElement(new MenuItem("Go home", new PlayAction(this)));
			v.addElement(new MenuItem("Visit your friend house", new ItemAction(this)));
			gCanvas.transition.showMenu(v, 2);
		} else {
			openVisit();
		}
	}

	/**
	 * Stores the offered tiles, then opens tile painting, which needs friendSlots to build its
	 * list.
	 */
	public final void setFriends(RoomInfo[] values) {
		friendSlots = values;
		showVisitorList();
		gCanvas.closeDialog();
	}

	/**
	 * Any key opens the chat screen over this screen before the base class handles the key.
	 */
	@Override
	public final void onKeyPressed(int key) {
	    ChatScreen2.getInstance().open(this);
	    super.onKeyPressed(key);
	}
	
	/**
	 * Only acts while friendSlots is null; once offers are loaded, back does nothing here.
	 */
	protected final void onBack() {
		if (friendSlots == null) {
			MainPacketHandler.register();
			ServerRequests.getInstance().sendCommand43();
			gCanvas.showPleaseWait();
		}
	}

	/**
	 * In walking mode, when this screen has no right command but FriendScreen has one,
	 * MapScreen.nextButton fills the slot.
	 */
	@Override
	public final void updateScreen() {
		FriendScreen.getInstance().updateScreen();

		boolean hasItemIcons = !editing && !holdingItem;
		if (hasItemIcons) {
			if (rightCommand == null
					&& FriendScreen.getInstance().rightCommand != null) {
				rightCommand = MapScreen.nextButton;
			}
		}
	}

	/**
	 * Paints selectedItem into the cursor cell only when the cell's current tile is offered in
	 * friendSlots and both ids are on the same side of tileLimit. The cell index is row-major: 12
	 * columns, cell 3, 2 gives 27. The change is only written to the local tileIds here.
	 */
	protected final void placeSelectedItem() {
		if (selectedItem != -1) {
			int property = ((tileY * MapScreen.mapCols + tileX));
			if (friendSlots[MapScreen.tileIds[property]].positionY != -1 || friendSlots[MapScreen.tileIds[property]].positionX != -1) {
				if ((selectedItem < tileLimit && MapScreen.tileIds[property] >= tileLimit) || (selectedItem >= tileLimit && MapScreen.tileIds[property] < tileLimit)) {
					gCanvas.showMessage("You can not put it here.");
				} else {
					lastX = tileX;
					lastY = tileY;
					MapScreen.tileIds[(tileY * MapScreen.mapCols + tileX)] = (short) selectedItem;
				}
			} else {
				gCanvas.showMessage("You can not put it here.");
			}
		}
	}

	protected final void showMainMenu() {
		Vector items = new Vector();

		// Only the owner gets Decorate, Kick and Set password; Kick needs more than one actor in
		// state 0, the owner plus at least one other.
		if (ownerId == GameMidlet.gameState.id) {
			items.addElement(new MenuItem("Decorate house",
					new ShowAction(this)));
			int count = 0;
			for (int i = 0; i < MapScreen.actors.size(); i++) {
				GameObject actor = (GameObject) MapScreen.actors
				.elementAt(i);
				if (actor.state == 0) {
					count++;
				}
			}
			if (count > 1) {
				items.addElement(new MenuItem("Kick", new SubmitAction(
						this)));
			}
			items.addElement(new MenuItem("Set password",
					new PasswordMenuAction(this)));
		}
		items.addElement(new MenuItem("Exit", new ExitAction(this)));
		gCanvas.transition.showMenu(items, 0);
	}

	protected final void showShopMenu() {
		Vector items = new Vector();

		items.addElement(new MenuItem("Buy Furniture",
				new ShopUpdateCallback(this)));
		items.addElement(new MenuItem("Floor, wallpaper",
				new ShopActionCallback(this)));
		// Move, sell is offered only when the house has furniture.
		if (furniture.size() > 0) {
			items.addElement(new MenuItem("Move, sell",
					new ShopRedrawCallback(this)));
		}
		gCanvas.transition.showMenu(items, 2);
	}

	protected final void showFurnitureMenu() {
		int selIdx = -1;
		Npc selItem = null;

		// Picks the first piece whose anchor cell is the cursor cell.
		for (int i = 0; i < furniture.size(); i++) {
			Npc piece = (Npc) furniture.elementAt(i);
			if (piece.x / 24 == tileX && piece.y / 24 == tileY) {
				selIdx = i;
				break;
			}
		}

		if (selIdx == -1) {
			gCanvas.showMessage("No furniture here");
			return;
		}

		selItem = (Npc) furniture.elementAt(selIdx);

		Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem("Move", new ShopItemCallback(this,
				selIdx, selItem)));
		menuItems.addElement(new MenuItem("Rotate", new ShopToggleCallback(
				this, selItem)));
		menuItems.addElement(new MenuItem("sell", new SellPromptCallback(this,
				selItem)));
		gCanvas.transition.showMenu(menuItems, 2);
		// Centres the menu on the cell's middle (12*scale in) and places it above the cell top by
		// its own height plus 12*scale, in screen pixels after the camera offset.
		gCanvas.transition.setPosition(tileX * 24 * scale - MapCamera.getInstance().viewX
				- gCanvas.transition.itemWidth / 2 + 12 * scale, tileY * 24 * scale
				- MapCamera.getInstance().viewY - gCanvas.transition.itemHeight - 12 * scale);
	}

	/**
	 * True for a non-wall item (type other than 2) standing on a floor cell directly below a wall
	 * cell. It reads the row above, so piece.y / 24 must be at least 1.
	 */
	private static boolean isFrontBlocked(Npc piece) {
		int ss = DataStore.getEntry((int) piece.objectId).type;
		if (ss != 2) {
			int idx;
			idx = (piece.x / 24) + (piece.y / 24 - 1) * MapScreen.mapCols;
			if (MapScreen.tileIds[idx] >= tileLimit && MapScreen.tileIds[(piece.x / 24)
					+ (piece.y / 24) * MapScreen.mapCols] < tileLimit) {
				return true;
			}
		}

		return false;

	}

	protected final void showVisitMenu() {
		Vector menuItems = new Vector();
		for (int i = 0; i < MapScreen.actors.size(); i++) {
			Unit2 item2 = (Unit2) MapScreen.actors.elementAt(i);
			if (((GameObject) item2).state == 0) { // a player, as in showMainMenu's count
				if (item2.id != GameMidlet.gameState.id) {
					menuItems.addElement(new MenuItem(item2.name,
							new ItemUseCallback(this, item2)));
				}
			}
		}
		gCanvas.transition.showMenu(menuItems, 0);
	}

	/**
	 * Called with the server's tile sheet: tileMapData must already exist (onEnterArea creates
	 * it), and the file is written in the same short, short, bitmap layout that loadTileMap reads.
	 * Afterwards it finishes onEnterArea's pending request or closes the dialog.
	 */
	public final void saveTileMap(byte[] data, int res) {
        tileLimit = (short) res;
        tileMapData.bitmap = MathUtil.decodeBitmap(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeShort(tileMapData.srcX);
            dos.writeShort(res);
            dos.write(data);
            MathUtil.saveFile("avatarTileMap", baos.toByteArray(), gCanvas.activity);
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (FriendScreen.pendingPlayerId != -1) {
            ServerRequests.getInstance().sendIntRequest(FriendScreen.pendingPlayerId);
            FriendScreen.pendingPlayerId = -1;
        } else {
            gCanvas.closeDialog();
        }
	    
	}

	/**
	 * Paints the scene, then edit-mode highlights and a tile preview, then menuState's paint, then
	 * the held item, hand cursor and price label, and finally MapScreen.paintAll after the origin
	 * and clip are reset.
	 */
	@Override
	public final void drawOverlay(DrawHelper gx) {
		gCanvas.menuState.drawScene(gx);
		int i;
		if (editing && !gCanvas.transition.active) {
			if (holdingItem || movingIndex != -1) {
				if (selectedItem != -1) {
					ObjectDef entry = (ObjectDef) DataStore.entries.elementAt(selectedItem);
					// Wall items (type 2) get floor cells that have a wall cell directly above;
					// other items get every free cell (flag 39) except the cursor's own.
					if (entry.type == 2) {
						// wall items: highlight floor tiles directly below a wall
						for (i = 0; i < MapScreen.tileIds.length; i++) {
							if (i > 0
									&& MapScreen.tileIds[i] < tileLimit
									&& MapScreen.tileIds[i
											- MapScreen.mapCols] >= tileLimit) {
								drawCell(gx, (i % MapScreen.mapCols) * 24
										+ 2, (i / MapScreen.mapCols) * 24 + 2, 0, 20);
							}
						}
					} else {

						for (i = 0; i < MapScreen.tileFlags.length; i++) {
							if (MapScreen.tileFlags[i] == 39) {
								if (!(i % MapScreen.mapCols == tileX && i / MapScreen.mapCols == tileY)) {
									drawCell(gx, (i % MapScreen.mapCols) * 24
											+ 2, (i / MapScreen.mapCols) * 24 + 2, 0, 20);
								}
							}
						}
					}
				}
			} else if (selectedItem != -1) {
				// Tile painting: mode 0 highlights wall cells whose tile is offered, mode 1
				// highlights all floor cells, and the selected frame is drawn on the cursor cell
				// as a preview.
				for (i = 0; i < MapScreen.tileFlags.length; i++) {
					if (placeMode == 0
							&& MapScreen.tileIds[i] >= tileLimit
							&& MapScreen.tileIds[i] < friendSlots.length
							&& (friendSlots[MapScreen.tileIds[i]].positionY != -1 || friendSlots[MapScreen.tileIds[i]].positionX != -1)) {
					    drawCell(gx, (i % MapScreen.mapCols) * 24 + 2,
					            (i / MapScreen.mapCols) * 24 + 2, 0, 20);
					} else if (placeMode == 1
							&& MapScreen.tileIds[i] < tileLimit) {
						drawCell(gx, (i % MapScreen.mapCols) * 24 + 2,
                                (i / MapScreen.mapCols) * 24 + 2, 0, 20);
					}
				}

				MapScreen.tileSheet.drawFrame(selectedItem, tileX * 24 * scale, tileY
						* 24 * scale, 0, 0, gx);
			}

			// Candidate outlines are 20 units inset by 2, while the cursor outline covers the
			// whole 24-unit cell.
			drawCell(gx, tileX * 24, tileY * 24, 1, 24);
		}

		gCanvas.menuState.paint(gx);
		if (editing) {
			if (holdingItem && selectedItem != -1) {
				ObjectDef entry = (ObjectDef) DataStore.entries.elementAt(selectedItem);

				Bitmap temp = DataStore
						.getBitmap(entry.infoIndex);
				// The held item is drawn at the cell corner plus the entry's own offsets, in
				// scaled pixels.
				DrawHelper.drawBitmapAligned(temp, (tileX * 24 + entry.offsetX)
						* scale, (entry.offsetY + tileY * 24)
						* scale, 0);
			}

			if (!gCanvas.transition.active) {
				// The hand points at the cell centre and is anchored at its bottom, so blinkFrame
				// moves it down 0 to 5 units.
				DrawHelper.drawBitmapAligned(handCursor, (tileX * 24 + 12)
						* scale, (tileY * 24 + blinkFrame)
						* scale, DrawHelper.HCENTER | DrawHelper.BOTTOM);
			}

			// The label floats 40 units above the cell and shows the offered tile's name with its
			// price.
			if (placeMode != -1) {
				TextRenderer.outlinedText.drawText(gx, 
						friendSlots[selectedItem].name + "("
								+ gCanvas.formatPrice(friendSlots[selectedItem].positionX, friendSlots[selectedItem].positionY, true) + ")",
						(tileX * 24 + 12) * scale,
						(tileY * 24 - 40) * scale, 2);
			}

			blinkFrame += 1;

			if (blinkFrame > 5) {
				blinkFrame = 0;
			}
		}
		gCanvas.resetOriginAndClip(gx);
		MapScreen.paintAll(gx);
	}

	/**
	 * x and y are in units and get scaled; the stroke spans (size-1)*scale, so size 24 at scale 2
	 * gives a 46-pixel square from the cell corner.
	 */
	private void drawCell(DrawHelper gx, int x, int y, int mode, int size) {
		gx.setColor(highlightColors[mode]);
		gx.strokeRect(x * scale, y * scale, (size - 1) * scale, (size - 1) * scale);
	}

	/**
	 * The overlay and map are drawn first so the base screen's drawing appears on top.
	 */
	@Override
	public final void render(DrawHelper gx) {
		drawOverlay(gx);
		super.render(gx);
	}

	/**
	 * Text that is empty or only whitespace is dropped; anything else goes to ShopSender
	 * unchanged.
	 */
	@Override
	public final void onText(String text) {
		if (!text.trim().equals("")) {
			ShopSender.getInstance().sendString(text);
		}
	}

	/**
	 * Applies the same one-unit nudge as enterHouse, adds the piece to both lists, marks its cells
	 * and sorts sprites again.
	 */
	public final void addFurniture(Npc piece) {
		if (isFrontBlocked(piece)) {
			piece.y += 1;
		}

		furniture.addElement(piece);
		MapScreen.spritesFront.addElement(piece);
		markTiles(piece);
		MapScreen.sortByY(MapScreen.spritesFront);
		SecondaryPacketHandler.register(); // as removeFurniture: the house's handler again (53, 57, -69)
	}

	/**
	 * Writes a block value into every cell listed in the entry's children, as offsets from the
	 * piece's anchor cell. Example: piece at 48, 72 is cell 2, 3; child 1, 0 with 12 columns gives
	 * index 3 + 36 = 39.
	 */
	public static void markTiles(Npc piece) {
		// rangeX 1 gives 38, rangeX 2 gives 67, any other value gives 48, the same flag enterHouse
		// uses for wall cells.
		byte blockValue = 48;
		ObjectDef entry = DataStore.getEntry((int) piece.objectId);
		if (entry.rangeX == 1) {
			blockValue = 38;
		} else if (entry.rangeX == 2) {
			blockValue = 67;
		}

		for (int i = 0; i < entry.children.size(); i++) {
			GridPoint point = (GridPoint) entry.children
					.elementAt(i);
			MapScreen.tileFlags[piece.x / 24 + point.x
					+ ((piece.y / 24) + point.y) * MapScreen.mapCols] = blockValue;
		}
	}

	/**
	 * The count includes piece itself while piece is still in furniture.
	 */
	final void clearTiles(Npc piece) {
		// Pieces are compared only by anchor cell, not by the cells their children cover.
		int sharing = 0;
		for (int i = 0; i < furniture.size(); i++) {
			Npc other = (Npc) furniture.elementAt(i);
			if (other.x / 24 == piece.x / 24 && other.y / 24 == piece.y / 24) {
				sharing++;
			}
		}
		// only free the tiles when no other item shares this spot
		if (sharing == 1) {
			// Freed cells always go back to 39, the free-floor flag, whatever they held before
			// marking.
			ObjectDef entry = DataStore.getEntry((int) piece.objectId);
			for (int i = 0; i < entry.children.size(); i++) {
				GridPoint point = (GridPoint) entry.children
						.elementAt(i);
				MapScreen.tileFlags[piece.x / 24 + point.x
						+ ((piece.y / 24) + point.y) * MapScreen.mapCols] = 39;
			}
		}
	}

	/**
	 * The cursor will not step by key onto a cell whose id is -1 or two below the sheet's frame
	 * count.
	 */
	private static boolean isEmptyTile(int x, int y) {
		return (MapScreen.tileIds[y * MapScreen.mapCols + x] == (MapScreen.tileSheet.frameCount - 2))
				|| (MapScreen.tileIds[y * MapScreen.mapCols + x] == -1);
	}

	/**
	 * piece carries cell coordinates, not units: each candidate's x and y are divided by 24 before
	 * comparing, and the objectId must match too. The item leaves the sprite list before
	 * clearTiles runs and the furniture list after it.
	 */
	public final void removeFurniture(Npc piece) {
		Npc found = null;
		for (int i = 0; i < furniture.size(); i++) {
			Npc candidate = (Npc) furniture.elementAt(i);
			if (candidate.x / 24 == piece.x && candidate.y / 24 == piece.y && candidate.objectId == piece.objectId) {
				found = candidate;
				break;
			}
		}

		// found is taken off the sprite list and freed before it leaves furniture, so clearTiles
		// still counts it as the one occupant.
		MapScreen.spritesFront.removeElement(found);
		clearTiles(found);
		furniture.removeElement(found);
		SecondaryPacketHandler.register();
		gCanvas.closeDialog();
	}

	/**
	 * Returns true after showing a message whenever placement is refused. Wall items need no piece
	 * of the same kind already on the cursor cell, plus a wall cell above a floor cell. Other
	 * items need the cursor cell and every child cell to be free (flag 39).
	 */
	private boolean cannotPlace(ObjectDef entry) {
		boolean blocked = false;
		if (entry.type == 2) { // wall item
			String message = "";
			for (int count = 0; count < furniture.size(); count++) {
				Npc other = (Npc) furniture.elementAt(count);
				// The piece at movingIndex is skipped so moving a wall item back onto its own cell
				// is not refused.
				if (count != movingIndex && other.objectId == entry.kind && tileX == other.x / 24 && tileY == other.y / 24) {
					message = "Have a item here";
					break;
				}
			}

			if (!message.equals("")) {
				gCanvas.showMessage(message);
				return true;
			}
			if (entry.type == 2) {
				// Example: 12 columns and cursor 4, 3 give index 28 for the cell above and 40 for
				// the cursor cell.
				int idx = ((tileY - 1) * MapScreen.mapCols + tileX);
				if (MapScreen.tileIds[idx] >= tileLimit
						&& MapScreen.tileIds[(tileY * MapScreen.mapCols + tileX)] < tileLimit) {
					return blocked;
				}

				gCanvas.showMessage("This item have to put near by the wall.");
				blocked = true;
			}
			return blocked;
		}

		// The anchor cell is checked before the child offsets, so a taken anchor is refused
		// without scanning the children.
		if (MapScreen.tileFlags[tileY * MapScreen.mapCols + tileX] == 39) {
			for (int i = 0; i < entry.children.size(); i++) {
				GridPoint point = (GridPoint) entry.children.elementAt(i);
				int idx = ((tileY + point.y) * MapScreen.mapCols);
				if (MapScreen.tileFlags[point.x + tileX + idx] != 39) {
					gCanvas.showMessage("You can not put it here.");
					return true;
				}
			}
			return blocked;
		}
		gCanvas.showMessage("You can not put it here.");
		return true;
	}

}
