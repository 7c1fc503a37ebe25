/*
 * Parses the amount typed into the shared info-screen panel and compares it with the balance
 * stored for the owner's selected mode. It then either reports a shortfall or sends a confirm
 * request and shows the wait dialog.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.PacketSender;
import unnamed.Tickable;

final class AmountConfirmAction implements Tickable {
    private RechargeScreen owner;

    AmountConfirmAction(RechargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void tick() {
        try {
            // An empty field does nothing and leaves the dialog open; non-numeric text is caught
            // below.
            if (!gCanvas.infoScreen.panel.getText().equals("")) {
                gCanvas.closeDialog();
                int inputVal = Integer.parseInt(gCanvas.infoScreen.panel
                        .getText());

                if (GameMidlet.gameState.coinValues[this.owner.mode] < inputVal) {
                    gCanvas.showMessage("not enough money");
                } else {
                    // The second argument flips the mode: mode 0 sends 1, and any other mode sends
                    // 0.
                    PacketSender.getInstance().sendConfirm(inputVal,
                            this.owner.mode == 0 ? 1 : 0);
                    gCanvas.showPleaseWait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
