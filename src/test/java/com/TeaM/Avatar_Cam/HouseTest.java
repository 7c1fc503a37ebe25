package com.TeaM.Avatar_Cam;

import java.util.Vector;
import screen.BaseScreen;
import screen.ListMenu;
import screen.MapScreen;
import unnamed.HouseScreen;
import unnamed.MenuItem;

/** Job tests of the Houses Area and the houses: the ways there, and picking a menu row. */
public abstract class HouseTest extends GameTest {
	/** The plots' columns in the Houses Area's top row, for house rows 1, 2 and 3. */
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
		host.tapCell(PLOT[row], 0);
		host.until(() -> gCanvas.transition.active || gCanvas.popup != null, 200);
		host.frames(10);
	}

	/** alice's own house: the Houses Area, her row's plot, "Go home". */
	void home() {
		housesArea();
		plot(host.server.houses.house(1000).row);
		choose("Go home");
		host.until(() -> gCanvas.currentScreen == HouseScreen.instance && gCanvas.popup == null, 300);
		host.frames(10);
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
		throw new AssertionError("no menu row " + label + " in " + items.size());
	}
}
