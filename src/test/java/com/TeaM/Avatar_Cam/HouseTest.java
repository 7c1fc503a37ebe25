package com.TeaM.Avatar_Cam;

import java.util.Vector;
import screen.BaseScreen;
import screen.ListMenu;
import screen.MapScreen;
import unnamed.HouseScreen;
import unnamed.MenuItem;

/** Job tests of the Houses Area and the houses: the ways there, and picking a menu row. */
public abstract class HouseTest extends GameTest {
	/** The plots' columns in the Houses Area's row 2, for house rows 1, 2 and 3. */
	static final int[] PLOT = {0, 3, 7, 11};

	/** As alice: the city map's "Houses Area", then the wait until it shows. */
	void housesArea() {
		host.login("alice", "secret");
		host.goTo(0);
		host.until(() -> MapScreen.currentLevel == 21 && gCanvas.popup == null && host.server.countReceived(-67) > 0, 300);
		host.frames(10);
	}

	/** Walks onto the plot of a row of houses. */
	void plot(int row) {
		host.tapCell(PLOT[row], 2);
		host.until(() -> gCanvas.transition.active || gCanvas.popup != null, 200);
		host.frames(10);
	}

	/** alice's own house: the Houses Area, her row's plot, "Go home". */
	void home() {
		housesArea();
		plot(host.server.houses.house(1000).row);
		choose("Go home");
		inside();
	}

	/** The bot (bella) logs in and walks into a house, as a visitor's client does; its reply. */
	standin.Wire.Msg botVisits(int owner) throws Exception {
		if (host.bot == null)
			host.bot("bella", "secret");
		host.bot.send(GameHost.message(-1, "b:11"));
		host.bot.send(GameHost.message(-65, "i:" + owner));
		return host.bot.await(-65, 3000);
	}

	/** Types into the open input box and presses OK. */
	void typeInBox(String text) {
		screen.TextInputBox box = gCanvas.infoScreen.panel;
		host.tap(box.x + 5, box.y + 5);
		host.type(text);
		softKey(1);
	}

	/** Waits for the house, then closes the chat box that opens by itself on the way in. */
	void inside() {
		host.until(() -> gCanvas.currentScreen == HouseScreen.instance && gCanvas.popup == null && gCanvas.saveFlag != 0, 300);
		host.frames(10);
		if (screen.ChatScreen2.chatOpen)
			softKey(0);
	}

	/** In the open dialog, steps to the answer with this label and confirms it. */
	void answer(String label) {
		Vector<?> items = (Vector<?>) GameHost.field(gCanvas.dialog, "items");
		for (int i = 0; i < items.size() && !((MenuItem) items.elementAt((int) GameHost.field(gCanvas.dialog, "index"))).label.trim().equals(label); i++)
			host.key("DPAD_RIGHT");
		softKey(1);
	}

	/** Taps a soft key: 0 left, 1 centre, 2 right. */
	void softKey(int k) {
		host.tap(gCanvas.width * (1 + 2 * k) / 6, gCanvas.height + gCanvas.bottomBarHeight / 2);
		host.frames(10);
	}

	/** Holds a finger on cell i of the open strip of items until it is chosen. */
	void pick(int i) {
		ListMenu menu = gCanvas.transition;
		int x = (int) GameHost.field(menu, "anchorX") - (int) GameHost.field(menu, "viewWidth")
				- (int) GameHost.field(menu, "scrollTarget") + i * menu.itemWidth + menu.itemWidth / 2;
		int y = (int) GameHost.field(menu, "anchorY") + menu.itemWidth / 2;
		touch(android.view.MotionEvent.ACTION_DOWN, x, y);
		host.frames(12);
		touch(android.view.MotionEvent.ACTION_UP, x, y);
		host.frames(5);
	}

	private static void touch(int action, int x, int y) {
		long t = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
		gCanvas.instance.onTouchEvent(e);
		e.recycle();
	}

	/** Taps a cell of the house, in edit mode the cursor's way there. */
	void cell(int col, int row) {
		host.tapCell(col, row);
		host.frames(3);
	}

	/** Puts the cursor on a cell and taps it again there: "select" opens the piece's menu. */
	void select(int col, int row) {
		cell(col, row);
		if (!gCanvas.transition.active)
			cell(col, row);
		host.frames(5);
	}

	/** The payload of the last message with this id that reached the stand-in. */
	java.nio.ByteBuffer sent(int id) {
		standin.Wire.Msg last = null;
		for (standin.Wire.Msg m : host.server.received.toArray(new standin.Wire.Msg[0]))
			if (m.id == id)
				last = m;
		return java.nio.ByteBuffer.wrap(last.data);
	}

	/** Taps the row of the open menu that has this label. */
	void choose(String label) {
		ListMenu menu = gCanvas.transition;
		Vector<?> items = (Vector<?>) GameHost.field(menu, "items");
		for (int i = 0; i < items.size(); i++)
			if (((MenuItem) items.elementAt(i)).label.equals(label)) {
				int top = (int) GameHost.field(menu, "baseY") - (int) GameHost.field(menu, "vScrollTarget");
				host.tap((int) GameHost.field(menu, "anchorX") + menu.itemWidth / 2, top + i * BaseScreen.spareY + BaseScreen.spareY / 2);
				host.frames(5);
				return;
			}
		StringBuilder all = new StringBuilder();
		for (Object o : items)
			all.append(((MenuItem) o).label).append('|');
		throw new AssertionError("no menu row " + label + " in " + all + " active " + menu.active);
	}
}
