/*
 * Confirm action for the password dialog: sends the text typed in the info screen panel as a named
 * value with both numbers 0, then closes the dialog.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class PasswordConfirmAction implements Tickable {
    PasswordConfirmAction(PasswordMenuAction menuAction) {
    }

    @Override
    public final void tick() {
        ServerRequests.getInstance().sendNamedValue(gCanvas.infoScreen.panel.getText(), 0, 0);
        gCanvas.closeDialog();
    }
}
