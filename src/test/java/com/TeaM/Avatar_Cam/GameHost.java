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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

	/** One frame: the view draws on the bitmap, then the main looper runs what was posted. */
	public void frame() {
		gCanvas.instance.onDraw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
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
		for (int i = 0; i < n && !done.getAsBoolean(); i++)
			frame();
		return done.getAsBoolean();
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

	/** Taps a cell of the area's map where it is drawn (the camera's view). */
	public void tapCell(int col, int row) {
		int size = screen.MapScreen.tileSize * screen.BaseScreen.scale;
		unnamed.MapCamera camera = unnamed.MapCamera.getInstance();
		tap(col * size + size / 2 - camera.viewX, row * size + size / 2 - camera.viewY);
	}

	/**
	 * From the city map: Green Park, its door to area 10, then the game entrance there at column
	 * col (12 Tien Len, 13 Chinese chess, 14 Caro, 15 Phom).
	 */
	public void toRooms(int col) {
		goTo(3);
		until(() -> screen.MapScreen.currentLevel == 11, 100);
		frames(10);
		tapCell(12, 2);
		until(() -> screen.MapScreen.currentLevel == 10, 100);
		frames(10);
		tapCell(col, 4);
		until(() -> gCanvas.currentScreen instanceof unnamed.RoomListScreen, 100);
	}

	/** toRooms, then room 1 and its first table, where the player sits. */
	public void toTable(int col) {
		toRooms(col);
		key("DPAD_DOWN"); // row 0 is a header
		key("DPAD_CENTER");
		until(() -> gCanvas.currentScreen instanceof unnamed.BoardScreen, 100);
		key("DPAD_CENTER");
		until(() -> gCanvas.currentScreen instanceof unnamed.GameTable, 100);
	}

	/** The bot goes to the game rooms of a game (61) and sits at a table (8). */
	public void botSits(int game, int room, int table, String password) throws Exception {
		bot.send(message(-1, "b:3"));
		bot.send(message(61, "b:" + game));
		bot.send(new Wire.Out(8).b(room).b(table).u(password));
		bot.await(8, 5000);
		until(() -> !(gCanvas.currentScreen instanceof unnamed.GameTable) || unnamed.GameTable.findPlayer(bot.playerId) != null, 100);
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
	 * A game with the bot: alice sits first at table 1 of room 1 behind the entrance at column col,
	 * bella sits there and is ready, and alice, the owner, begins.
	 */
	public void beginWithBot(int col, int game) throws Exception {
		bot("bella", "secret");
		login("alice", "secret");
		toTable(col);
		botSits(game, 1, 1, "");
		bot.send(message(16, "b:1", "b:1", "z:true"));
		frames(20);
		key("DPAD_CENTER"); // Begin
		until(() -> unnamed.GameTable.inGame, 100);
	}

	/** Chooses the row of the open menu that has this label. */
	public void choose(String label) {
		java.util.Vector<?> items = (java.util.Vector<?>) field(gCanvas.transition, "items");
		for (int i = 0; i < items.size(); i++)
			if (((unnamed.MenuItem) items.elementAt(i)).label.equals(label)) {
				tap(40, (Integer) field(gCanvas.transition, "baseY") + screen.BaseScreen.spareY * (2 * i + 1) / 2);
				frames(5);
				return;
			}
		throw new IllegalStateException("no menu row " + label);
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
