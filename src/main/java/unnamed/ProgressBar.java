/*
 * Lazily created singleton scrollbar indicator. reset sets the track length and thumb size,
 * setProgress moves the thumb, and draw paints it when a redraw is pending.
 */
package unnamed;

import screen.BaseScreen;

public final class ProgressBar {
    private static ProgressBar instance;
    private int total = 0;
    private int scale = 100;
    private int maxValue;
    private int percent;
    private int barWidth;
    private static boolean isDone = false;
    private static boolean needsRedraw = false;

    public static ProgressBar getInstance() {
        if (instance == null) {
            instance = new ProgressBar();
        }
        return instance;
    }

    /**
     * Does nothing after a reset where max was below pos, or while total is 0. previous is
     * compared with current only to decide whether to redraw; clamping it to 0 means current 0
     * with previous -5 gives no redraw.
     */
    public final void setProgress(int current, int previous) {
        if (!isDone && total != 0) {
            if (previous < 0) {
                previous = 0;
            }
            percent = current * 100 / total;
            barWidth = (maxValue - scale * maxValue / 100) * percent / 100;
            // Keeps the thumb 3 pixels short of the track end.
            if (barWidth > maxValue - 3) {
                barWidth = maxValue - 3;
            }
            if (current != previous) {
                needsRedraw = true;
            } else {
                needsRedraw = false;
            }
        }
    }

    /**
     * Example: pos 200, max 1000, progress 400 gives total 800, scale 20, percent 50 and barWidth
     * (200 - 40) * 50 / 100 = 80.
     */
    public final void reset(int pos, int max, int progress) {
        maxValue = pos;
        scale = 100;
        total = max - pos;
        if (max > pos) {
            scale = pos * 100 / max;
            if (scale < 2) {
                scale = 2;
            }
            percent = progress * 100 / total;
            barWidth = (pos - scale * pos / 100) * percent / 100;
        }
        // True exactly when max is below pos, apart from int overflow.
        isDone = total + pos < pos;
        needsRedraw = true;
    }

    public final void draw(DrawHelper g, int x, int y) {
        int localh = 10;
        // Thumb length is scale percent of the track minus 2, with a minimum of 10.
        int diff = maxValue * scale / 100 - 2;
        if (diff >= localh) {
            localh = diff;
        }
        if (!isDone && needsRedraw) {
            DrawHelper.clipRect(x, 0, 4, maxValue);
            TabbedPopup.drawStyledRect(x, barWidth + 1, BaseScreen.scale * 4, localh, -10575717, g);
        }
    }
}
