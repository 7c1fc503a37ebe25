/*
 * Opens the info screen titled Password with a PasswordConfirmAction for its confirmation, then
 * makes it the current popup.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class PasswordMenuAction implements Tickable {
    PasswordMenuAction(HouseScreen house) {
    }

    @Override
    public final void tick() {
        gCanvas.infoScreen.open("Password", new PasswordConfirmAction(this), 2);
        gCanvas.popup = gCanvas.infoScreen;
    }
}
