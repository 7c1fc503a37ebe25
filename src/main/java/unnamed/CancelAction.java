/*
 * Tick action that leaves the house screen's edit mode, sets its remembered tile position
 * lastX/lastY to -1 and closes the open dialog.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class CancelAction implements Tickable {

    private HouseScreen target;

    CancelAction(HouseScreen t) {
        this.target = t;
    }

    @Override
    public final void tick() {
        this.target.exitEditMode();
        this.target.lastX = this.target.lastY = -1;
        gCanvas.closeDialog();
    }
}
