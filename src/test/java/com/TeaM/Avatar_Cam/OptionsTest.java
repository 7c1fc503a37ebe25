package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import java.io.InputStream;
import org.junit.Test;
import screen.BaseScreen;
import screen.CityMapScreen;
import screen.GameState;
import unnamed.OptionScreen;
import unnamed.SoundManager2;
import unnamed.TabbedPopup;

public class OptionsTest extends GameTest {
	@Test
	public void completeSavesTheRowsSetsTheVolumeAndTheNextStartReadsThem() throws Exception {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 300));
		host.frames(60);
		assertTrue(SoundManager2.playing);
		int softKeyY = gCanvas.height + gCanvas.bottomBarHeight / 2;
		host.tap(40, softKeyY); // Menu
		host.frames(10);
		host.tap(40, (Integer) GameHost.field(gCanvas.transition, "baseY") + BaseScreen.spareY * 3 / 2); // Option
		assertSame(OptionScreen.instance, gCanvas.currentScreen);
		host.frames(10);
		int showWay = TabbedPopup.getInstance().originY + 22 * BaseScreen.scale + BaseScreen.spareY * 3 / 2;
		host.tap(200, showWay); // selects the row
		host.tap(200, showWay); // flips it to "hide"
		host.key("DPAD_DOWN"); // sound
		host.key("DPAD_RIGHT"); // off
		// A tap in the popup's bottom strip, below the last row, moves the cursor to the last item.
		host.tap(200, TabbedPopup.getInstance().originY + TabbedPopup.getInstance().height - 3);
		assertEquals(5, GameHost.field(OptionScreen.instance, "cursor"));
		host.tap(40, softKeyY); // complete
		assertTrue(gCanvas.currentScreen instanceof CityMapScreen);
		try (InputStream in = host.activity.openFileInput("ShowName")) {
			assertArrayEquals(new byte[] {0, 0, 1, 0, 0, 0, 1}, in.readAllBytes());
		}
		assertEquals(0, SoundManager2.volumeLevel);
		java.lang.reflect.Field player = SoundManager2.class.getDeclaredField("player");
		player.setAccessible(true);
		assertFalse(((MediaPlayer) player.get(null)).isPlaying());

		// A new start: onDestroy ends the process on a device, so the options held in memory are
		// gone; here the JVM keeps its statics, so the two that hold them are set back as a new
		// process has them before the activity is created again.
		host.controller.pause().stop().destroy();
		OptionScreen.instance = null;
		SoundManager2.volumeLevel = 3;
		host.launch();
		assertTrue(host.until(() -> gCanvas.currentScreen != null && gCanvas.currentScreen == GameState.instance, 400));
		assertEquals(0, OptionScreen.instance.volume);
		assertArrayEquals(new int[] {0, 1, 0, 0, 0, 1}, OptionScreen.instance.options);
		assertEquals(0, SoundManager2.volumeLevel);
	}
}
