package com.TeaM.Avatar_Cam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import screen.DataStore;
import screen.myEditText;
import standin.Bot;
import standin.GameServer;
import standin.Wire;

/**
 * Does the host's part for the play harness and the tests: starts the stand-in server, points the
 * client's server lists at it, launches GameMidlet and feeds it frames, touches, keys and text.
 */
public final class GameHost implements AutoCloseable {
	public final GameServer server;
	public ActivityController<GameMidlet> controller;
	public GameMidlet activity;
	/** The second player, once {@link #bot} has logged it in. */
	public Bot bot;
	public final Bitmap frame;
	private final Canvas canvas;

	public GameHost() throws IOException {
		server = new GameServer();
		frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
	}

	/** Points the saved and the HTTP server lists at the stand-in, then starts GameMidlet. */
	public GameHost launch() {
		GameMidlet.serverUrls[0] = server.listUrl();
		GameMidlet.serverNames = new String[][] {{"Local", "Stand-in"}};
		GameMidlet.serverAddresses = new String[][] {{"127.0.0.1"}};
		GameMidlet.serverPorts = new int[][] {{server.port()}};
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(GameMidlet.class);
		activity = controller.get();
		gCanvas.activity = activity;
		DataStore.saveServers();
		controller.setup();
		return this;
	}

	/**
	 * One frame: the view draws on the bitmap, then the main looper runs what was posted. The
	 * client handles each message on its reader thread as it comes, and a frame drawn meanwhile
	 * may see a screen half built; so the stand-in writes nothing during a frame, and a frame
	 * begins once the reader waits for the next message.
	 */
	public void frame() {
		synchronized (Wire.QUIET) {
			awaitReader();
			gCanvas.instance.onDraw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
		pause(10);
	}

	private static void awaitReader() {
		Thread reader = unnamed.ServerConnection.getInstance().readThread;
		for (int i = 0; i < 500 && reader != null && reader.isAlive() && !waiting(reader); i++)
			pause(1);
	}

	/** Whether the reader thread is blocked on the first byte of the next message. */
	private static boolean waiting(Thread reader) {
		StackTraceElement[] stack = reader.getStackTrace();
		for (int i = 1; i < stack.length; i++)
			if (stack[i].getClassName().equals("unnamed.MessageReader"))
				return stack[i].getMethodName().equals("run") && stack[i - 1].getMethodName().equals("readByte");
		return true;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		gCanvas.instance.onTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** A key by its KeyEvent name, such as DPAD_CENTER, MENU or BACK. */
	public void key(String name) {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		gCanvas.instance.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
		gCanvas.instance.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	/** The native edit box that the game opened over itself, or null. */
	public myEditText editBox() {
		return find(activity.getWindow().getDecorView());
	}

	private static myEditText find(View v) {
		if (v instanceof myEditText && v.getParent() != null)
			return (myEditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				myEditText found = find(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Types into the open edit box, then presses Enter on it. */
	public void type(String text) {
		frames(2);
		myEditText box = editBox();
		if (box == null)
			throw new IllegalStateException("no edit box is open");
		box.setText(text);
		box.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		frames(2);
	}

	/** Delivers the sent-status of the last SMS. */
	public void sms(boolean ok) throws Exception {
		SmsManager sms = SmsManager.getDefault();
		shadowOf(sms).getLastSentTextMessageParams().getSentIntent()
				.send(activity, ok ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		frames(2);
	}

	/** Frames until the given screen is the current one, at most n frames. */
	public boolean until(java.util.function.BooleanSupplier done, int n) {
		for (int i = 0; i < n && !settled(done); i++)
			frame();
		return settled(done);
	}

	/** The condition, read as a frame would see it: once the reader has handled what came. */
	private static boolean settled(java.util.function.BooleanSupplier done) {
		synchronized (Wire.QUIET) {
			awaitReader();
			return done.getAsBoolean();
		}
	}

	/** Waits for the login screen, then types the name and the password into its boxes. */
	public void fillLogin(String name, String password) {
		if (!until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == screen.GameState.instance, 400))
			throw new IllegalStateException("no login screen");
		screen.GameState login = screen.GameState.instance;
		tap(login.player.x + 5, login.player.y + 5);
		type(name);
		tap(login.player.x + 5, login.player.y + 50);
		type(password);
	}

	/** From the login screen: name and password, "log in", then the first city and server. */
	public void login(String name, String password) {
		fillLogin(name, password);
		tap(gCanvas.width / 2, gCanvas.height + gCanvas.bottomBarHeight / 2);
		key("DPAD_CENTER");
		key("DPAD_CENTER");
	}

	/**
	 * On the city map, taps place k (0 Houses Area, 1 Fishing Area, 2 Downtown, 3 Green Park,
	 * 4 VIP Zone, 5 Jail Area, 6 Farm) where it is drawn, first dragging it into view.
	 */
	public void goTo(int k) {
		screen.CityMapScreen city = screen.CityMapScreen.getInstance();
		if (!until(() -> gCanvas.currentScreen == city, 300))
			throw new IllegalStateException("not on the city map");
		unnamed.GridPoint place = ((unnamed.GridPoint[]) field(city, "units"))[k];
		unnamed.MapCamera camera = (unnamed.MapCamera) field(city, "camera");
		until(() -> camera.viewX == camera.targetX && camera.viewY == camera.targetY, 100); // the view at rest
		int x = place.x - camera.viewX, y = place.y - camera.viewY;
		if (x < 40 || x > gCanvas.width - 40 || y < 40 || y > gCanvas.height - 40) {
			drag(x < 40 ? 60 : x > gCanvas.width - 40 ? 260 : 160, y < 40 ? 60 : y > gCanvas.height - 40 ? 400 : 200,
					gCanvas.width / 2, gCanvas.height / 2);
			frames(20);
			x = place.x - camera.viewX;
			y = place.y - camera.viewY;
		}
		tap(x, y);
	}

	/** Goes to place k of the city map and waits until its area shows and the bus has stopped. */
	public void enterArea(int k) {
		goTo(k);
		if (!until(() -> gCanvas.currentScreen instanceof screen.FriendScreen && !unnamed.Bus.active && gCanvas.popup == null, 300))
			throw new IllegalStateException("the area did not show");
		frames(5);
	}

	/** In an area, taps the map cell (col, row) where it is drawn, first dragging it into view. */
	public void tapCell(int col, int row) {
		unnamed.MapCamera camera = unnamed.MapCamera.getInstance();
		until(() -> camera.viewX == camera.targetX && camera.viewY == camera.targetY, 40); // the camera at rest
		int size = screen.MapScreen.tileSize * screen.BaseScreen.scale;
		int x = col * size + size / 2 - camera.viewX;
		if (x < size || x > gCanvas.width - size) {
			drag(x < size ? 40 : 280, 300, x < size ? 280 : 40, 300);
			frames(10);
			x = col * size + size / 2 - camera.viewX;
		}
		tap(x, row * size + size / 2 - camera.viewY);
	}

	/** Taps row i of the open pop-up menu (the soft key menus and the action menu). */
	public void menuRow(int i) {
		tap(40, (Integer) field(gCanvas.transition, "baseY") + screen.BaseScreen.spareY * (2 * i + 1) / 2);
		frames(5);
	}

	/**
	 * In the open ring menu (the action menu), taps item k's icon where the ring draws it, first
	 * turning the ring (a tap on its centre) until the item is among the six icons shown.
	 */
	public void ring(int k) {
		screen.ListMenu menu = gCanvas.transition;
		for (int turns = 0; turns < 30; turns++) {
			until(() -> menu.active && (Integer) field(menu, "orbitRadius") >= (Integer) field(menu, "targetRadius")
					&& (Integer) field(menu, "spinDirection") == 0, 100); // opened and still
			int count = (Integer) field(menu, "itemCount"), d = Math.floorMod(k - menu.selectedIndex + 2, count) - 2;
			if (d <= 3) {
				short[] angles = (short[]) field(menu, "iconAngles");
				int angle = unnamed.MathUtil.normalizeAngle(angles[Math.floorMod((Integer) field(menu, "frontSlot") + d, angles.length)]);
				int radius = (Integer) field(menu, "orbitRadius");
				tap((Integer) field(menu, "anchorX") + (radius * unnamed.MathUtil.cos(angle) >> 10),
						(Integer) field(menu, "anchorY") - (unnamed.MathUtil.sin(angle) * radius >> 10));
				frames(5);
				return;
			}
			tap((Integer) field(menu, "anchorX"), (Integer) field(menu, "anchorY"));
		}
		throw new IllegalStateException("no ring item " + k);
	}

	/** Taps soft key 0 (left), 1 (centre) or 2 (right) in the bottom bar. */
	public void softKey(int i) {
		tap(gCanvas.width * (2 * i + 1) / 6, gCanvas.height + gCanvas.bottomBarHeight / 2);
		frames(5);
	}

	/** Taps "Yes" on the open confirmation. */
	public void yes() {
		frames(10); // the dialog settles
		tap(gCanvas.centerX, gCanvas.height - 28 * screen.BaseScreen.scale);
		frames(5);
	}

	/**
	 * From the city map: Green Park, its door to area 10, then game entrance col there (12 Tien Len,
	 * 13 Chinese chess, 14 Caro, 15 Phom), in row 2, columns 6, 8, 10 and 12.
	 */
	public void toRooms(int col) {
		enterArea(3);
		tapCell(16, 2);
		if (!until(() -> screen.MapScreen.currentLevel == 10 && gCanvas.popup == null && GameMidlet.gameState.interaction == 0, 300))
			throw new IllegalStateException("area 10 did not show");
		tapCell(6 + 2 * (col - 12), 2);
		if (!until(() -> gCanvas.currentScreen == unnamed.RoomListScreen.getInstance() && gCanvas.popup == null, 300))
			throw new IllegalStateException("the game rooms did not show");
		frames(10);
	}

	/** toRooms, then room 1 and its first table, where the player sits. */
	public void toTable(int col) {
		toRooms(col);
		key("DPAD_DOWN"); // row 0 is a header
		key("DPAD_CENTER");
		if (!until(() -> gCanvas.currentScreen == unnamed.BoardScreen.getInstance() && gCanvas.popup == null, 200))
			throw new IllegalStateException("the tables did not show");
		frames(5);
		key("DPAD_CENTER");
		if (!until(() -> unnamed.GameTable.currentBoard != null && gCanvas.currentScreen == unnamed.GameTable.currentBoard
				&& gCanvas.popup == null, 200))
			throw new IllegalStateException("no seat at the table");
		frames(10);
	}

	/**
	 * A game with the bot: alice sits first at table 1 of room 1 behind the entrance at column col,
	 * bella sits there and is ready, and alice, the owner, begins.
	 */
	public void beginWithBot(int col, int game) throws Exception {
		bot("bella", "secret");
		login("alice", "secret");
		toTable(col);
		botSits(game, 1, 1, "");
		bot.send(message(16, "b:1", "b:1", "z:true"));
		if (!until(() -> unnamed.GameTable.players != null && unnamed.GameTable.findPlayer(bot.playerId) != null
				&& unnamed.GameTable.findPlayer(bot.playerId).ready, 200))
			throw new IllegalStateException("the bot is not shown ready");
		frames(5);
		key("DPAD_CENTER"); // Begin
		if (!until(() -> unnamed.GameTable.inGame, 200))
			throw new IllegalStateException("the game did not begin");
	}

	/** The bot goes to the game rooms of a game (61) and sits at a table (8). */
	public void botSits(int game, int room, int table, String password) throws IOException {
		bot.send(message(-1, "b:3"));
		bot.send(message(61, "b:" + game));
		bot.send(new Wire.Out(8).b(room).b(table).u(password));
	}

	/** Answers the open input dialog (number, password): a tap on its box, the text, then OK. */
	public void answer(String text) {
		screen.TextInputBox box = gCanvas.infoScreen.panel;
		tap(box.x + 5, box.y + 5);
		type(text);
		key("DPAD_CENTER");
		frames(5);
	}

	/**
	 * In the open menu, turns to the entry with this label (taps on the ring's centre, or keys in a
	 * list), then taps "select".
	 */
	public void choose(String label) {
		if (!until(() -> gCanvas.transition.active, 60))
			throw new IllegalStateException("no menu is open");
		frames(20);
		screen.ListMenu menu = gCanvas.transition;
		java.util.Vector<?> items = (java.util.Vector<?>) field(menu, "items");
		for (int i = 0; i < items.size() && !label.equals(((unnamed.MenuItem) items.get(menu.selectedIndex)).label); i++) {
			if ((Integer) field(menu, "mode") == 1)
				tap((Integer) field(menu, "anchorX"), (Integer) field(menu, "anchorY"));
			else
				key("DPAD_DOWN");
			frames(8);
		}
		if (!label.equals(((unnamed.MenuItem) items.get(menu.selectedIndex)).label))
			throw new IllegalStateException("no menu entry " + label);
		softKey(0);
	}

	/** The bot enters the place of the area (-1 [9], 50) and steps beside the player, who targets it. */
	public void botBeside(int area) throws IOException {
		botEnters(area);
		frames(10);
		bot.send(message(54, "s:" + (GameMidlet.gameState.x + 24), "s:" + GameMidlet.gameState.y, "b:0"));
		if (!until(() -> screen.FriendScreen.selectedPlayer != null, 100))
			throw new IllegalStateException("the bot is not the target");
	}

	/** In an area, opens the action menu ("select") and chooses its entry with this label. */
	public void shortcut(String name) {
		key("DPAD_CENTER");
		frames(20);
		choose(name);
		frames(10);
	}

	/** In an open grid (GridMenu), taps tab k in the tab row. */
	public void tab(int k) {
		unnamed.TabbedPopup bar = unnamed.TabbedPopup.getInstance();
		int current = unnamed.GridMenu.tabIndex;
		int x = k < current ? bar.originX + bar.itemStep * k + 4
				: bar.originX + bar.itemStep * current + bar.contentWidth + bar.itemStep * (k - current - 1) + 4;
		if (k != current)
			tap(x, bar.originY + 4);
		frames(5);
	}

	/** In an open grid, taps cell i twice: the first tap selects it, the second runs it. */
	public void cell(int i) {
		unnamed.ScrollGrid grid = gCanvas.cameraState;
		int x = (Integer) field(grid, "viewX") + (i % 5) * (Integer) field(grid, "cellWidth") + 8;
		int y = (Integer) field(grid, "viewY") + (i / 5) * (Integer) field(grid, "cellHeight") + 8;
		tap(x, y);
		tap(x, y);
		frames(5);
	}

	/** The label of the open menu's selected entry. */
	public static String selected() {
		java.util.Vector<?> items = (java.util.Vector<?>) field(gCanvas.transition, "items");
		return ((unnamed.MenuItem) items.elementAt(gCanvas.transition.selectedIndex)).label;
	}

	/**
	 * Green Park with the bot beside alice, selected: the bot enters, alice logs in and goes
	 * there, the bot steps next to her, and the action menu's "trade" opens the player menu.
	 */
	public void meet() throws Exception {
		bot("bella", "secret");
		botEnters(11);
		login("alice", "secret");
		enterArea(3);
		near();
	}

	/** The bot steps next to alice, and is her selected player. */
	public void near() throws Exception {
		bot.send(message(54, "s:" + (GameMidlet.gameState.x + 30), "s:" + GameMidlet.gameState.y, "b:0"));
		until(() -> screen.FriendScreen.selectedPlayer != null && screen.FriendScreen.selectedPlayer.id == bot.playerId, 100);
	}

	/** The text of the message popup when one is showing, else null. */
	public static String message() {
		return gCanvas.popup == gCanvas.dialog ? (String) field(gCanvas.dialog, "title") : null;
	}

	/** A field of the game's own state, read as the screen shows it. */
	public static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the steps and returns what the game printed to System.err meanwhile. */
	public static String stderr(Runnable steps) {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			steps.run();
		} finally {
			System.setErr(err);
		}
		return log.toString();
	}

	public void shot(String name) throws IOException {
		File dir = new File("target/play");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Logs a second player in on the stand-in (bella/secret has an avatar). */
	public Bot bot(String name, String password) throws Exception {
		bot = new Bot(server.port());
		Wire.Msg reply = bot.login(name, password, 5000);
		if (reply == null || reply.id != -4)
			throw new IllegalStateException("the bot could not log in as " + name);
		return bot;
	}

	/**
	 * Waits for a bite on the own fishing line, takes the shot if named, then presses the arrows
	 * its pictures show (those the stand-in asked for).
	 */
	public void pressArrows(String shotName) throws IOException {
		int me = GameMidlet.gameState.id;
		until(() -> server.fishing.arrows(me) != null && bitten(), 600);
		frames(2);
		if (shotName != null)
			shot(shotName);
		for (int a : server.fishing.arrows(me))
			key(new String[] {"", "DPAD_LEFT", "DPAD_UP", "DPAD_RIGHT", "DPAD_DOWN"}[a]);
	}

	/** The own fishing line has a bite and waits for the arrows. */
	public static boolean bitten() {
		Object line = field(screen.TossEffectScreen.getInstance(), "effect");
		return (Boolean) field(line, "boosting") && !(Boolean) field(line, "attached");
	}

	/** The bot walks into a place of the area with room: -1 [9], then 50 [area, -1]. */
	public void botEnters(int area) throws IOException {
		bot.send(message(-1, "b:9"));
		bot.send(message(50, "b:" + area, "b:-1", "s:0", "s:0"));
	}

	/** A message from typed fields: b:1 s:2 i:3 z:true u:text (with _ for a space). */
	public static Wire.Out message(int id, String... fields) throws IOException {
		Wire.Out m = new Wire.Out(id);
		for (String f : fields) {
			String v = f.substring(2);
			switch (f.charAt(0)) {
			case 'b': m.b(Integer.parseInt(v)); break;
			case 's': m.s(Integer.parseInt(v)); break;
			case 'i': m.i(Integer.parseInt(v)); break;
			case 'z': m.z(Boolean.parseBoolean(v)); break;
			default: m.u(v.replace('_', ' '));
			}
		}
		return m;
	}

	@Override
	public void close() throws IOException {
		if (bot != null)
			bot.close();
		if (controller != null)
			controller.pause().stop().destroy();
		server.close();
	}
}
