/*
 * Base screen for a card table with a fixed number of seat slots, shared through static state:
 * players holds one Unit2 per slot up to maxPlayers, and a slot with id -1 is empty. Server events
 * land in static methods (setPlayerReady, removePlayer, setOwner, replacePlayer), which update a
 * slot and then recompute seatOrder so each slot maps to a screen seat with the local player at
 * the bottom. enterRoom must run before drawing or updating, because it installs players and finds
 * readySeat. Menu items wrap small Tickable actions; the outgoing requests go through GameSender,
 * and replies arrive later through the static methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.CardSprite;
import screen.ChatScreen;
import screen.ChatScreen2;
import screen.DataStore;
import screen.DialogScreen;
import screen.MapScreen;
import screen.ResourcePack;
import screen.SpeechBubble;
import screen.TextCallback;
import screen.TextRenderer;

public abstract class GameTable extends BaseScreen implements TextCallback
{
	/**
	 * Maps a slot index in players to an index in seatPositions, so in-game drawing places every
	 * slot relative to the local player.
	 */
	public static int[] seatOrder = new int[4];

	/**
	 * Pending actions; resetScreen empties it.
	 */
	public static Vector queuedActions = new Vector();

	private static int ownerId;
	/**
	 * Number of slots; every loop reads players 0..maxPlayers-1, so players must hold at least
	 * this many entries or elementAt throws.
	 */
	public static int maxPlayers = 4;

	/**
	 * Lobby start points read by layoutPlayers, one per slot index; beginRound empties this and
	 * tablePositions before starting the level.
	 */
	public static Vector startPositions = new Vector();
	public static Vector tablePositions = new Vector();

	public static GridPoint[] seatPositions;
	public static Vector players;
	/**
	 * playerCode and boardCode together identify the room and go with every request sent from this
	 * table.
	 */
	public static byte playerCode;
	public static byte boardCode;
	/**
	 * Slot index of the local player, set by enterRoom.
	 */
	public static byte readySeat;
	private static int coins;
	public static boolean inGame;
	public static boolean gameOver;
	public static boolean locked;

	public static long timerStart;
	public static long timerNow;
	public static int turnCountdown;
	public static int readyCountdown;
	/**
	 * Card slot size in pixels, chosen in the constructor from the screen width.
	 */
	public static int slotWidth;
	public static int slotHeight;

	/**
	 * The table most recently entered; static helpers such as resetMenu and BeginGameAction act on
	 * it.
	 */
	public static GameTable currentBoard;
	public static Bitmap[] bitmaps;
	private static MenuItem addFriendItem;
	private static MenuItem beginItem;
	private static MenuItem readyItem;
	private static MenuItem messageItem;
	private static MenuItem leaveItem;
	public static MenuItem menuItem;
	private static SpeechBubble chatBubble;
	public static MenuItem fireItem;
	public static MenuItem goOnItem;
	public static MenuItem waitItem;
	public static Bitmap starBitmap;
	protected int cardStep = 10 * scale;
	public int seat;
	public int slot;
	public int turnPlayerId = -1;
	// The table background laid out once at the screen size; initLayout clears it.
	private Bitmap backBuffer;

	/**
	 * initLayout runs first so seatPositions exist before any menu action can use them.
	 */
	public GameTable()
	{
		this.initLayout();
		menuItem = new MenuItem("Menu", new OpenOptionsAction(this));
		new MenuItem("OK", new BeginGameAction(this));
		messageItem = new MenuItem("Message", new PauseGameAction(this));
		addFriendItem = new MenuItem("Add friend", new ResumeGameAction(this));
		beginItem = new MenuItem("Begin", new StartEngineAction(this));
		goOnItem = new MenuItem("Go on", new EngineStopAction(this));
		fireItem = new MenuItem("Fire", new EngineResetAction(this));
		readyItem = new MenuItem("Ready", new FlushCallback(this));
		leaveItem = new MenuItem("Leave board", new RefreshCallback(this));
		waitItem = new MenuItem("Please wait...", new NoOpAction2(this));

		// Narrow screens get small slots: with scale 1 and width 176, the test 176 < 200 holds, so
		// slots are 26 by 32.
		if(gCanvas.width < 200 * scale)
		{
			slotWidth = 26 * scale;
			slotHeight = 32 * scale;
		}
		else
		{
			slotWidth = 54 * scale;
			slotHeight = 88 * scale;
		}
	}

	// Computes the screen seat of every table slot, starting from the local player's slot.
	private static void showWaitMenu()
	{
		// Holds the last occupied slot that is not the local player; only the two-player case uses
		// it.
		int someOtherSeat = 0;
		int playerCount = 0;
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
			{
				playerCount++;
				if (player.id != GameMidlet.gameState.id)
					someOtherSeat = i;
			}
		}

		int[] order;
		order = new int[maxPlayers];
		// With exactly two occupied slots, the local slot goes to seat 2 (bottom) and the other to
		// seat 0 (top), facing each other.
		if (playerCount == 2)
		{
			order[readySeat] = 2;
			order[someOtherSeat] = 0;
		}
		else
			for (int seat = 2, i1 = readySeat; i1 < readySeat + maxPlayers; i1++)
			{
				order[i1 > maxPlayers - 1 ? i1 - maxPlayers : i1] = seat;
				seat++;
				if (seat >= maxPlayers)
					seat = 0;
			}
		seatOrder = order;
	}

	/**
	 * The first argument is matched as a player id and the second is the floating value shown; a
	 * value of 0 shows nothing. Before the game the text sits at the slot's screen seat, and in
	 * game at the player's own coordinates.
	 */
	public static void drawAvatar(int playerCount, int playerId)
	{
		if (playerId != 0)
			if (!inGame)
			{
				int seat = indexOfPlayer(playerCount);
				gCanvas.addFloatText(playerId, seatPositions[seatOrder[seat]].x, seatPositions[seatOrder[seat]].y, -1, -1);
			}
			else
			{
				Unit2 player = findPlayer(playerCount);
				gCanvas.addFloatText(playerId, player.x, player.y, -1, -1);
			}
	}

	/**
	 * Only the id of the copy reaches showBubble, so the bubble attaches to the sender's slot with
	 * a lifespan of 50, and empty or unknown ids show nothing.
	 */
	public static void showPlayerMessage(int playerId, String message)
	{
		Unit2 player = findPlayer(playerId);
		if (player == null)
			return;
		Unit2 copy = new Unit2();
		copy.x = player.x;
		copy.y = player.y;
		copy.id = player.id;
		if (copy.id == -1)
			return;
		if (inGame && BoardScreen.boardType == 0)
		{
			copy.x = gCanvas.centerX;
			if (copy.id != GameMidlet.gameState.id)
				copy.y = 30 * scale;
			else
				copy.y = gCanvas.height - 40 * scale;
		}
		showBubble(message, 50, copy.id);
	}

	/**
	 * The third argument is a player id; -1 selects the single table-wide bubble centred on
	 * screen, and any other value updates or creates the bubble of each slot with that id, 45
	 * pixels above the player.
	 */
	public static void showBubble(String text, int lifeSpan, int playerCount)
	{
		if (playerCount == -1)
			if (chatBubble == null)
			{
				chatBubble = new SpeechBubble(lifeSpan, text, (byte)0);
				chatBubble.setPosition(gCanvas.centerX, gCanvas.centerY - 20);
			}
			else
				chatBubble.setText(lifeSpan, text);
		else
			for (int i = 0; i < players.size(); i++)
			{
				Unit2 item = (Unit2) players.elementAt(i);
				if (item.id == playerCount)
					if (item.bubble == null)
					{
						item.bubble = new SpeechBubble(lifeSpan, text, (byte) 0);
						item.bubble.setPosition(item.x, item.y - 45);
					}
					else
						item.bubble.setText(lifeSpan, text);
			}
	}

	public void onNotify(int playerCount, byte playerId, byte boardCode, int value)
	{
	}

	public static boolean isSameRoom(byte player, byte board)
	{
		return playerCode == player && boardCode == board;
	}

	/**
	 * Readiness is shown by pose 2 with the body raised 8 pixels; a player who is not ready
	 * returns to pose 0 at offset 0.
	 */
	public static void setPlayerReady(int playerId, boolean readyState)
	{
		Unit2 player = findPlayer(playerId);
		if (player != null)
		{
			player.ready = readyState;
			if (readyState)
			{
				player.bodyOffset = -8;
				player.setPose((byte) 2);
			}
			else
			{
				player.bodyOffset = 0;
				player.setPose((byte) 0);
			}
		}
	}

	/**
	 * The slot is emptied in place, with id -1 and name, coins and ready cleared, so players keeps
	 * its length. The exit bubble is shown before the id is reset because showBubble finds the
	 * slot by id.
	 */
	public static void removePlayer(int playerId)
	{
		Unit2 player = findPlayer(playerId);
		if (player != null)
		{
			showBubble(player.name + " exited", 30, player.id);
			player.id = -1;
			player.setName("");
			player.setCoins(0);
			player.ready = false;
		}
		showWaitMenu();
		if (inGame || gameOver)
			resetPlayersForGame();
	}

	/**
	 * The new player takes the slot at the given index. Before the game starts it is placed at its
	 * table position; otherwise every player returns to its seat position.
	 */
	public final void replacePlayer(int seat, Unit2 player)
	{
		players.setElementAt(player, seat);
		showWaitMenu();
		if (!inGame && !gameOver)
		{
			layoutPlayers();
			placePlayer(player.id);
		}
		else
			resetPlayersForGame();
	}

	/**
	 * The owner is marked ready at once, so tryStartGame and the ready badge treat the owner as
	 * ready.
	 */
	public static void setOwner(int ownerId)
	{
		GameTable.ownerId = ownerId;
		Unit2 player = findPlayer(ownerId);
		if (player != null)
			player.ready = true;
	}

	/**
	 * Returns the first slot whose id matches, or null; passing -1 matches the first empty slot.
	 */
	public static Unit2 findPlayer(int playerId)
	{
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id == playerId)
				return player;
		}
		return null;
	}

	@Override
	public void render(DrawHelper g)
	{
		// The table-wide bubble is painted before the base screen and the menu state, so those
		// draw over it.
		if (chatBubble != null)
			chatBubble.paint(g);
		super.render(g);
		gCanvas.menuState.paintAll(g);
	}

	public static void drawBubbles(DrawHelper graphics)
	{
		for (int i = 0; i < players.size(); i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
				if (player.bubble != null)
					player.bubble.paint(graphics);
		}
	}

	/**
	 * Linear search over the slots; returns -1 when no slot has the id.
	 */
	public static int indexOfPlayer(int playerId)
	{
		int i = 0;
		do
		{
			if (i >= maxPlayers)
				break;
			if (((Unit2) players.elementAt(i)).id == playerId)
				return i;
			i++;
		} while (true);
		return -1;
	}

	/**
	 * Shows the inactive "Please wait..." item and removes the right command while a request is
	 * pending.
	 */
	public static void resetMenu()
	{
		currentBoard.centerCommand = waitItem;
		currentBoard.rightCommand = null;
	}

	private static void placePlayer(int playerId)
	{
		Unit2 player = findPlayer(playerId);
		if (player != null)
		{
			int seat = indexOfPlayer(playerId);
			// tablePositions is indexed by slot, so it needs an entry for every slot that can hold
			// a player.
			GridPoint position = (GridPoint) tablePositions.elementAt(seat);
			player.x = position.x;
			player.y = position.y;
		}
	}

	/**
	 * The local player is left out of the count. Start is requested only when at least one other
	 * player is ready and none is unready; for example, 2 ready and 1 unready shows "opponent not
	 * ready".
	 */
	protected static void tryStartGame()
	{
		if (!inGame)
		{
			int notReadyCount = 0;
			int readyCount = 0;
			for (int i = 0; i < maxPlayers; i++)
			{
				Unit2 player = (Unit2) players.elementAt(i);
				if (player.id != GameMidlet.gameState.id)
					if (player.id != -1)
						if (player.ready)
							readyCount++;
						else
							notReadyCount++;
			}

			if (readyCount != 0 && notReadyCount <= 0)
			{
				// Phom tables swap in the wait item instead of showing the global please-wait
				// screen.
				if (currentBoard instanceof PhomGame)
				{
					currentBoard.centerCommand = waitItem;
					currentBoard.rightCommand = null;
				}
				else
					gCanvas.showPleaseWait();
				GameSender.getInstance().sendByteByteAlt(playerCode, boardCode);
			}
			else
				gCanvas.showMessage("opponent not ready");
		}
	}

	public static void centerBoard()
	{
		// Centres the camera on the map: rows 10, tile size 24, scale 1 and height 160 give (240 -
		// 160) / 2 = 40. View and target get the same value.
		MapCamera.getInstance().viewY = MapCamera.getInstance().targetY = (MapScreen.mapRows * MapScreen.tileSize * scale - gCanvas.height) / 2;
		MapCamera.getInstance().viewX = MapCamera.getInstance().targetX = (MapScreen.mapCols * MapScreen.tileSize * scale - gCanvas.width) / 2;
	}

	public static void showBoard()
	{
		ChatScreen.getInstance().setChildScreen(currentBoard);
	}

	/**
	 * Blank or whitespace-only text is dropped; otherwise the text is sent to the room and echoed
	 * locally as the player's own bubble.
	 */
	@Override
	public final void onText(String text)
	{
		if (!text.trim().equals(""))
		{
			GameSender.getInstance().sendByteByteString(playerCode, boardCode, text);
			showPlayerMessage(GameMidlet.gameState.id, text);
		}
	}

	/**
	 * Lists every other occupied slot by name; choosing one sends a friend request for that
	 * player.
	 */
	protected static void showPlayerMenu()
	{
		Vector buttons = new Vector();
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != GameMidlet.gameState.id && player.id != -1)
			{
				MenuItem button = new MenuItem(player.name, new ShowPlayerInfoAction(player));
				buttons.addElement(button);
			}
		}
		gCanvas.transition.showMenu(buttons, 0);
	}

	/**
	 * Both position lists are emptied before startLevel, then players are laid out at start points
	 * and the local player moved to its table point.
	 */
	public final void beginRound(int level)
	{
		startPositions.removeAllElements();
		tablePositions.removeAllElements();
		gCanvas.menuState.startLevel(level + 1);
		centerBoard();
		layoutPlayers();
		placePlayer(GameMidlet.gameState.id);
	}

	private static void layoutPlayers()
	{
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			GridPoint startPosition = (GridPoint) startPositions.elementAt(i);
			player.setPosition(startPosition.x, startPosition.y);
			// The owner and ready players standing in state 0 are shown raised in pose 2.
			if ((player.id == ownerId || player.ready) && player.state == 0)
			{
				player.bodyOffset = -8;
				player.setPose((byte) 2);
			}
			// Even slots use frame 0 and odd slots use Unit2.defaultFrame.
			if (i % 2 == 0)
			{
				player.frameIndex = 0;
				player.frameOffset = 0;
			}
			else
			{
				player.frameOffset = player.frameIndex = Unit2.defaultFrame;
			}
		}
	}

	/**
	 * Parameters are ignored; any seat change recomputes the whole seat order.
	 */
	public void onSeatChanged(int seat, int value)
	{
		showWaitMenu();
	}

	public static void clearReady()
	{
		for (int i = 0; i < maxPlayers; i++)
			((Unit2) players.elementAt(i)).ready = false;
	}

	/**
	 * The camera returns to the origin, and each occupied slot jumps straight to its screen seat,
	 * with target equal to position so it does not walk there. Seats 2 and 3 use defaultFrame,
	 * seats 0 and 1 use frame 0.
	 */
	public static void resetPlayersForGame()
	{
		MapCamera.getInstance().setPosition(0, 0);
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
			{
				player.bodyOffset = 0;
				player.setPose((byte) 0);
				player.applyState(player.state);
				player.targetX = player.x = seatPositions[seatOrder[i]].x;
				player.targetY = player.y = seatPositions[seatOrder[i]].y;
				if (seatOrder[i] == 2 || seatOrder[i] == 3)
				{
					player.frameOffset = player.frameIndex = Unit2.defaultFrame;
				}
				else
				{
					player.frameIndex = 0;
					player.frameOffset = 0;
				}
			}
		}

	}

	public void enterRoom(byte newPlayerCode, byte newBoardCode, int ownerId, int coins, Vector roomPlayers)
	{
		// The badge and star bitmaps load once per process; the pack reference is cleared
		// afterwards.
		if (bitmaps == null)
		{
			ResourcePack.open2("ongame");
			bitmaps = new Bitmap[2];
			bitmaps[0] = ResourcePack.loadBitmap("ready");
			bitmaps[1] = ResourcePack.loadBitmap("owner");
			starBitmap = ResourcePack.loadBitmap("star");
			ResourcePack.instance = null;
		}
		playerCode = newPlayerCode;
		boardCode = newBoardCode;
		GameTable.coins = coins;
		// The previous list is emptied before the new one replaces it.
		if (players != null)
			players.removeAllElements();
		players = roomPlayers;
		setOwner(ownerId);
		// Slots are posed in order until the local player's slot is found; that index becomes
		// readySeat and the loop stops, leaving later slots unchanged.
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			player.frameOffset = 0;
			player.setPose((byte) 2);
			player.applyState(player.state);
			if (player.id == GameMidlet.gameState.id)
			{
				readySeat = (byte)i;
				break;
			}
		}

		showWaitMenu();
		// Card bitmaps load only for tables with more than two slots.
		if (maxPlayers > 2)
			CardSprite.loadBitmaps();
	}

	@Override
	public final void onKeyPressed(int keyCode)
	{
		// Key codes 29 to 54 open the chat screen before normal key handling.
		if ((keyCode >= 29) && (keyCode < 55))
			ChatScreen2.getInstance().open(this);
		super.onKeyPressed(keyCode);
	}

	public final void drawPlayers(DrawHelper graphics)
	{
		// In game, coordinates come from seatPositions, which already include scale, so the factor
		// is 1; in the lobby, positions are multiplied by scale.
		int scaleFactor = 0;
		if (inGame || gameOver)
			scaleFactor = 1;
		else
			scaleFactor = scale;
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
			{
				player.drawPreview(graphics, player.x * scaleFactor, player.y * scaleFactor, false);
				player.drawAt(graphics, player.x * scaleFactor, player.y * scaleFactor);
				int badgeX = player.x * scaleFactor;
				int badgeY = (player.y - 50) * scaleFactor;
				int badgeAnchor = DrawHelper.HCENTER | DrawHelper.VCENTER;
				// Before the game, the owner gets badge 1 and other ready players badge 0, drawn
				// 50 units above the player.
				if (!inGame)
					if (player.id == ownerId)
						DrawHelper.drawBitmapAligned(GameTable.bitmaps[1], badgeX, badgeY, badgeAnchor);
					else if (player.ready)
						DrawHelper.drawBitmapAligned(GameTable.bitmaps[0], badgeX, badgeY, badgeAnchor);
			}
		}

	}

	/**
	 * The request is ignored while the local player is in state 1, and refused after game over.
	 * The new state is the opposite of the readySeat slot's flag and is only sent; the flag itself
	 * changes when setPlayerReady is called.
	 */
	protected final void toggleReady()
	{
		Unit2 self = findPlayer(GameMidlet.gameState.id);
		if (self != null && self.state == 1)
			return;

		if (gameOver)
		{
			gCanvas.showMessage("You cannot ready while playing");
			return;
		}
		Unit2 readyPlayer = (Unit2) players.elementAt(readySeat);
		boolean ready = readyPlayer.ready ? false : true;
		if (ready)
		{
			// Going ready starts a 100-tick countdown; updateButtons hides the button until
			// updateScreen brings it back to 0.
			readyCountdown = 100;
		}
		resetMenu();
		gCanvas.showPleaseWait();
		GameSender.getInstance().sendByteByteBoolean(playerCode, boardCode, ready);
	}

	public final void drawInfo(DrawHelper graphics)
	{
		// Three lines are drawn at the centre offset by the camera view: room name 20*scale above,
		// the codes 8*scale above, and coins 5*scale below.
		TextRenderer.blackPlainText.drawText(graphics, RoomListScreen.roomName, gCanvas.centerX + MapCamera.getInstance().viewX, MapCamera.getInstance().viewY + gCanvas.centerY - 20 * scale, 2);
		TextRenderer.blackPlainText.drawText(graphics, "P: " + playerCode + " - B: " + boardCode, gCanvas.centerX + MapCamera.getInstance().viewX, MapCamera.getInstance().viewY + gCanvas.centerY - 8 * scale, 2);
		TextRenderer.yellowText.drawText(graphics, coins + " Coins", gCanvas.centerX + MapCamera.getInstance().viewX, MapCamera.getInstance().viewY + gCanvas.centerY + 5 * scale, 2);
		drawBubbles(graphics);
	}

	protected void onHook()
	{
	}

	public void initLayout()
	{
		// Screen seats: 0 top centre, 1 left, 2 bottom centre, 3 right, all placed from the
		// current screen size.
		seatPositions = new GridPoint[]
		{
		new GridPoint(gCanvas.centerX,
		scale * 55,
		2), new GridPoint(scale * 20,
		gCanvas.centerY - 20 * scale,
		0), new GridPoint(gCanvas.centerX,
		gCanvas.height - 30 * scale,
		2), new GridPoint(gCanvas.width - 20 * scale,
		gCanvas.centerY - 20 * scale,
		1)
		};

		centerBoard();
		if (inGame || gameOver)
			resetPlayersForGame();
		// The cached background is discarded so the next draw rebuilds it at the current screen
		// size.
		backBuffer = null;
		if (currentBoard != null && tileBitmap != null)
			drawBackground();
	}

	public void drawPlayerNames(DrawHelper graphics)
	{
		int i = 0;
		do
		{
			if (i >= maxPlayers)
				break;
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
			{
				String text = "";
				if (player.id == turnPlayerId && timerStart != 0L)
				{
					// Shows minus the elapsed whole seconds: timerNow - timerStart = 5300 ms gives
					// 5, drawn as "-5".
					long time = (timerNow - timerStart) / 1000L;
					text = "" + -time;
				}
				int stringWidth = TextRenderer.plainText.measureWidth(player.name);
				// The local player's name, timer and coins are drawn along the bottom edge; every
				// other player's are drawn along the top.
				if (GameMidlet.gameState.id == player.id)
				{
					TextRenderer.outlinedText.drawText(graphics, text, gCanvas.centerX - stringWidth - 3, gCanvas.height - 35 * scale, 1);
					int pos_offset = 0;
					if (player.effectId != -1)
					{
						pos_offset = 6 * scale;
						Bitmap icon = DataStore.getBitmap(player.effectId);
						int iconHeight = icon != null ? icon.getHeight() : 0;
						DataStore.drawIcon(graphics, player.effectId, gCanvas.centerX - TextRenderer.plainText.measureWidth(player.shortName) / 2 - pos_offset, gCanvas.height - 32 - iconHeight, 0);
					}
					TextRenderer.plainText.drawText(graphics, player.shortName, gCanvas.centerX + pos_offset, gCanvas.height - 35 * scale, 2);
					TextRenderer.yellowText.drawText(graphics, player.coinText, gCanvas.centerX + stringWidth + 3, gCanvas.height - 31 * scale, 0);
					if (player.bubble != null)
					{
						player.bubble.setPosition(gCanvas.centerX, player.bubble.height + 4);
						player.bubble.paint(graphics);
					}
				}
				else
				{
					TextRenderer.blackText.drawText(graphics, text, gCanvas.centerX - stringWidth - 3, 2, 1);
					int pos_offset = 0;
					if (player.effectId != -1)
					{
						pos_offset = 6 * scale;
						DataStore.drawIcon(graphics, player.effectId, gCanvas.centerX - TextRenderer.plainText.measureWidth(player.shortName) / 2 - pos_offset, 3, 0);
					}
					TextRenderer.plainText.drawText(graphics, player.shortName, gCanvas.centerX + pos_offset, 2, 2);
					TextRenderer.yellowText.drawText(graphics, player.coinText, gCanvas.centerX + TextRenderer.plainText.measureWidth(player.name) + 3, 6, 0);
					if (player.bubble != null)
					{
						player.bubble.setPosition(gCanvas.centerX, player.bubble.height + 4);
						player.bubble.paint(graphics);
					}
				}
			}
			i++;
		} while (true);
	}

	@Override
	public void drawOverlay(DrawHelper graphics)
	{
		// In game the tiled table background is drawn; in the lobby the screen is cleared to
		// black, the map is drawn, and room info is added only when the width exceeds 150*scale.
		if (inGame || gameOver)
		{
			drawBackground();
		}
		else
		{
			gCanvas.resetOriginAndClip(graphics);
			graphics.setColor(0);
			graphics.fillRect(0, 0, gCanvas.width, gCanvas.height);
			gCanvas.menuState.drawMap(graphics);
			if (gCanvas.width > 150 * scale)
				drawInfo(graphics);
		}
	}

	@Override
	public void updateScreen()
	{
		// Counts down the ready cooldown once per frame.
		if (readyCountdown > 0)
			readyCountdown--;
		leftCommand = menuItem;
		if (!inGame)
			MapCamera.getInstance().step();
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
			{
				player.update();
				if (!inGame && !gameOver)
				{
					// In the lobby the owner and ready players in state 0 or 2 stay raised in pose
					// 2; the others drop, and those in state 2 return to pose 0.
					if ((player.id == ownerId || player.ready) && (player.state == 0 || player.state == 2))
					{
						player.setPose((byte) 2);
						player.bodyOffset = -8;
					}
					else
					{
						player.bodyOffset = 0;
						if (player.state == 2)
							player.setPose((byte) 0);
					}
				}
			}
		}
		// The table-wide bubble is dropped once its tick reports it has expired.
		if (chatBubble != null)
			if (chatBubble.tick())
				chatBubble = null;
	}

	@Override
	public final void enter()
	{
		gCanvas.clearKeyDown();
		// currentBoard is set before the base enter so static helpers see this table.
		currentBoard = this;
		super.enter();
	}

	public void resetScreen()
	{
		queuedActions.removeAllElements();
		layoutPlayers();
		centerBoard();
		// The dialog screen becomes the popup after the layout is reset.
		gCanvas.popup = DialogScreen.getInstance();
	}

	/**
	 * A new coin amount clears every ready flag, so players must ready again.
	 */
	public final void setCoins(int newCoins)
	{
		coins = newCoins;
		clearReady();
	}

	protected void resetState()
	{
		timerNow = 0L;
		timerStart = 0L;
		inGame = false;
		gameOver = false;
		locked = false;
	}

	/**
	 * Draws the table background, tileBitmap repeated over the screen. The tiles are laid once into
	 * backBuffer; nothing is drawn before BoardScreen has loaded the tile.
	 */
	public final void drawBackground()
	{
		if (tileBitmap == null)
			return;
		if (backBuffer == null)
		{
			// Tiles are laid from the top-left corner in steps of the tile size; width 240 with
			// 64-pixel tiles draws at x = 0, 64, 128 and 192.
			backBuffer = Bitmap.createBitmap(gCanvas.width, gCanvas.height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(backBuffer);
			for (int y = 0; y < gCanvas.height; y += tileBitmap.getHeight())
				for (int x = 0; x < gCanvas.width; x += tileBitmap.getWidth())
					canvas.drawBitmap(tileBitmap, x, y, null);
		}
		DrawHelper.drawBitmap(backBuffer, 0, 0);
	}

	public void refresh()
	{
		layoutPlayers();
		centerBoard();
		drawBackground();
	}

	public final void updateButtons()
	{
		int index = 0;
		// The owner gets the Begin button unless a request is pending with the wait item showing.
		if (ownerId == GameMidlet.gameState.id)
		{
			if (centerCommand != waitItem)
			{
				centerCommand = beginItem;
				beginItem.label = "Begin";
			}
			boolean allReady = true;
			for (int playerIndex = 0; playerIndex < maxPlayers; playerIndex++)
			{
				Unit2 player = (Unit2) players.elementAt(playerIndex);
				// Counts as all ready only when every slot is filled and each other player is
				// ready.
				if (player.id == -1)
					allReady = false;
				else if (player.id != GameMidlet.gameState.id && !player.ready)
					allReady = false;
			}

			// Blink the begin label while everyone is ready.
			if (allReady && gCanvas.frameCount % 10 > 7)
				beginItem.label = "";
			// The label is blanked on frames whose count modulo 10 is 8 or 9, i.e. 2 frames in 10.
			return;
		}
		centerCommand = readyItem;
		readyItem.label = "Ready";
		for (; index < maxPlayers; index++)
		{
			Unit2 player = (Unit2) players.elementAt(index);
			if (player.id == GameMidlet.gameState.id)
			{
				// An unready player sees "Ready" blinking; a ready player sees "Not ready", hidden
				// until readyCountdown reaches 0.
				if (!player.ready)
				{
					if (gCanvas.frameCount % 10 > 7)
						readyItem.label = "";
				}
				else
				{
					readyItem.label = "Not ready";
					if (readyCountdown == 0)
						centerCommand = readyItem;
					else
						centerCommand = null;
				}
			}
		}
	}

	protected final void confirmQuit()
	{
		Tickable action = new ConfirmQuitAction(this);
		// Confirmation is asked only during a live game that is neither over nor locked; otherwise
		// the player leaves at once.
		if (inGame && !gameOver && !locked)
			gCanvas.showConfirm("you will lose if you quit. do you want to quit ?", action);
		else
			action.tick();
	}

	protected final void showMoneyDialog()
	{
		gCanvas.infoScreen.open("Money set", new SetMoneyInputAction(this), 1);
		gCanvas.popup = gCanvas.infoScreen;
	}

	protected final void showPlayerCountMenu()
	{
		Vector buttons = new Vector();
		// Offers exactly three choices, so GameStrings.playerCounts needs at least three entries.
		for (int i = 0; i < 3; i++)
		{
			MenuItem button = new MenuItem(GameStrings.playerCounts[i], new SetPlayerCountChoiceAction(this, i));
			buttons.addElement(button);
		}
		gCanvas.transition.showMenu(buttons, 0);
	}

	public final void showPasswordDialog()
	{
		gCanvas.infoScreen.open("Set password", new SetPasswordInputAction(this), 3);
		gCanvas.popup = gCanvas.infoScreen;
	}

	public final void askPassword(String visibility)
	{
		leftCommand = null;
		Tickable action = new RestartAction(this);
		gCanvas.showOkMessage(visibility, action);
	}

	protected final void showKickMenu()
	{
		Vector dialogs = new Vector();
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != GameMidlet.gameState.id && player.id != -1)
			{
				MenuItem dialog = new MenuItem(player.shortName, new KickPlayerAction(this, player));
				dialogs.addElement(dialog);
			}
		}
		gCanvas.transition.showMenu(dialogs, 0);
	}

	public final void showOptions()
	{
		MenuItem setMoneyButton = new MenuItem("Option", new OptionsMenuAction(this));
		MenuItem kickButton = new MenuItem("Kick", new KickMenuAction(this));
		int playercount = 0;
		for (int i = 0; i < maxPlayers; i++)
		{
			Unit2 player = (Unit2) players.elementAt(i);
			if (player.id != -1)
				playercount++;
		}

		Vector buttons = new Vector();
		// The owner gets Option, and Kick when another player is present, only before the game
		// starts.
		if (ownerId == GameMidlet.gameState.id)
			if (!inGame)
			{
				buttons.addElement(setMoneyButton);
				if (playercount > 1)
					buttons.addElement(kickButton);
			}

		if (playercount > 1)
			buttons.addElement(addFriendItem);

		// Message and Leave board are always offered.
		buttons.addElement(messageItem);
		buttons.addElement(leaveItem);
		gCanvas.transition.showMenu(buttons, 0);
	}
}
