/*
 * When ticked, resets the farm screen's action to 0 with target -1 and closes the open dialog.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class CancelAction implements Tickable {
    private FarmScreen owner;

    CancelAction(FarmScreen owner) { this.owner = owner; }

    @Override
    public final void tick() {
        this.owner.setAction((byte) 0, -1);
        gCanvas.closeDialog();
    }
}
