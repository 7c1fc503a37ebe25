/*
 * Checks the city map's music. It plays at volume 5 after login. If the app pauses while Exit
 * leads out of Downtown, the city map resumes the music at volume 1 and fades it back to 5 after
 * the app resumes. Turning sound off in the options stops it, and a trip to Downtown and back does
 * not restart it.
 */
package com.TeaM.Avatar_Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import org.junit.Test;
import screen.CityMapScreen;
import unnamed.SoundManager2;

public class SoundTest extends GameTest {
	/**
	 * Reads SoundManager2's private static player by reflection; get(null) works only because the
	 * field is static.
	 */
	private static boolean musicPlays() throws Exception {
		java.lang.reflect.Field player = SoundManager2.class.getDeclaredField("player");
		player.setAccessible(true);
		return ((MediaPlayer) player.get(null)).isPlaying();
	}

	/**
	 * Enters Downtown and leaves through its menu's Exit, waiting until the city map is current
	 * again.
	 */
	private void toDowntownAndBack() {
		host.enterArea(2);
		host.key("MENU");
		host.choose("Exit");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 200));
	}

	@Test
	public void theCityMusicFadesBackInAndTheSoundOptionSilencesIt() throws Exception {
		host.login("alice", "secret");
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen && SoundManager2.playing, 300));
		assertTrue(musicPlays());
		// 5 is the full level that the fade-in below must reach again.
		assertEquals(5, SoundManager2.volumeLevel);
		host.enterArea(2);
		host.key("MENU");
		host.frames(20);
		host.controller.pause(); // the player switches away just as the city map is asked for
		assertTrue(SoundManager2.paused);
		host.menuRow(4); // Exit, after the four entries the login sent
		assertTrue(host.until(() -> gCanvas.currentScreen instanceof CityMapScreen, 200));
		assertEquals(1, SoundManager2.volumeLevel); // the city resumes the music quietly
		host.controller.resume();
		assertTrue(musicPlays());
		assertTrue(host.until(() -> SoundManager2.volumeLevel == 5, 200)); // and fades it in

		host.key("MENU");
		host.menuRow(1); // Option
		host.frames(10);
		host.key("DPAD_DOWN");
		host.key("DPAD_DOWN"); // sound
		host.key("DPAD_RIGHT"); // off
		host.softKey(0); // complete
		assertFalse(musicPlays());
		toDowntownAndBack();
		assertFalse(musicPlays());
	}
}
