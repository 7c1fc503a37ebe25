/*
 * Close command of MessageDialog; ticking it closes the current dialog through gCanvas.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class DismissAction implements Tickable {
    DismissAction(MessageDialog dialog) {
    }

    @Override
    public final void tick() {
        gCanvas.closeDialog();
    }
}
