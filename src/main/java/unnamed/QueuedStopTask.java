/*
 * When run, stops the first stream id in SoundManager's active stream list through its sound pool;
 * an empty list does nothing.
 */
package unnamed;

final class QueuedStopTask implements Runnable {
  @Override
  public final void run() {
    if (!SoundManager.activeStreams.isEmpty()) {
      int i = ((Integer) SoundManager.activeStreams.firstElement()).intValue();
      SoundManager.soundPool.stop(i);
    }
  }
}
