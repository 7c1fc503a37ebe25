/*
 * Background music through one static, looping MediaPlayer; play replaces any current player,
 * while pause, resume and stop keep the playing and paused flags in step. volumeLevel is applied
 * in steps of 0.1 gain, so level 10 is full volume.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundManager2
   implements Runnable
{
 private static MediaPlayer player;
 public static boolean paused = false;
 public static boolean playing;
 public static int volumeLevel = 3;
 private static int lastTrack = -1;

 @Override
 public final void run()
 {
 
 }

 public static void pause()
 {
   if ((player != null) && (player.isPlaying()))
   {
     player.pause();
     playing = false;
     paused = true;
   }
 }

 /**
  * A positive level also starts playback, even from pause; level 0 pauses instead.
  */
 public static void setVolume(int volume)
 {
   volumeLevel = volume;
   if (player != null) {
     if (volume > 0) {
       player.start();
       player.setVolume(volumeLevel * 0.1F, volumeLevel * 0.1F);
       paused = false;
     } else {
       pause();
     }
   }
 }

 public static void play(Context activity, int resourceId)
 {
	stop();
     if (player != null) {
       player.reset();
       player.release();
     }
     // create can return null, in which case the flags stay as stop left them.
     player = MediaPlayer.create(activity, resourceId);
     if (player != null) {
       player.setLooping(true);
       player.start();
       player.setVolume(volumeLevel * 0.1F, volumeLevel * 0.1F);
       playing = true;
       paused = false;
     }
 }

 public static void resume() {
   if (player != null) {
     // The flags change even at level 0, where the player is not started.
     if (volumeLevel > 0) player.start();
     playing = true;
     paused = false;
   }
 }

 public static void stop() {
   if (player != null) {
     if (player.isPlaying()) player.stop();
     playing = false;
     paused = false;
   }
 }
}
