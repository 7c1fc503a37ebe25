/*
 * Static Android sound helper. init must run first: it creates a four-stream SoundPool on the
 * music stream and gets the AudioManager. playSound maps an id through soundMap, plays the sample,
 * stores the stream id in activeStreams and posts a QueuedStopTask three seconds later. Both play
 * methods do nothing unless BaseScreen.scale is 2. After release the pool is null until init runs
 * again.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import java.util.HashMap;
import java.util.Vector;

import screen.BaseScreen;

public final class SoundManager {
	private static SoundManager instance;
	public static SoundPool soundPool;
	private static HashMap soundMap;
	private static AudioManager audioManager;
	private static Context context;
	private static MediaPlayer mediaPlayer;
	static Vector activeStreams = new Vector();
	/**
	 * Created with the class, so posted tasks run on the looper of the thread that first loads it.
	 */
	private static Handler handler = new Handler();

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}

		return instance;
	}

	public static void playSound(int soundId) {
		if (BaseScreen.scale == 2) {
			// The music stream's current volume index is passed straight through as the play
			// volume.
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// An id missing from soundMap yields null, and unboxing it throws a
			// NullPointerException.
			int sampleId = ((Integer) soundMap.get(soundId)).intValue();
			int streamId = soundPool.play(sampleId, volume, volume, 1, 0, 1.0F);
			activeStreams.add(streamId);
			handler.postDelayed(new QueuedStopTask(), 3000L);
		}

	}

	public static void init(Context appContext) {
		context = appContext;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Clears the singleton too, so getInstance builds a new one afterwards.
	 */
	public static void release() {
		soundPool.release();
		soundPool = null;
		soundMap.clear();
		audioManager.unloadSoundEffects();
		instance = null;
	}

	public static void playMusic(int musicId) {
		if (BaseScreen.scale == 2) {
			mediaPlayer = null;
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume((float) volume, (float) volume);
			mediaPlayer.start();
		}

	}

	public static void checkSettings() {
	}
}
