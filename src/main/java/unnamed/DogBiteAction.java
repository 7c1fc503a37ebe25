/*
 * Ok action for the dog bite message: reloads the farm screen and closes the dialog.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class DogBiteAction implements Tickable {

    DogBiteAction(Dog target) {
        // target parameter is unused
    }

    @Override
    public final void tick() {
        screen.FarmScreen.getInstance().reload();
        gCanvas.closeDialog();
    }
}
