/*
 * Action that opens a confirm dialog showing labels[index] and hands it a PositionClickAction that
 * sends firstArg, secondArg and index.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class LabelClickAction implements Tickable {
    @Override
    public final void tick() {
        // The index both picks the prompt text and is passed on as the third value to send.
        gCanvas.showConfirm(this.labels[this.index], new PositionClickAction(this, this.firstArg, this.secondArg, this.index));
    }

    private final String[] labels;
    private final int index;
    private final int firstArg;
    private final int secondArg;

    LabelClickAction(FriendScreen owner, String[] labels, int index, int firstArg, int secondArg) {
        this.labels = labels;
        this.index = index;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
