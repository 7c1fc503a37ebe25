/*
 * Callback given to the money-loading send: shows a notice to wait for confirmation, together with
 * the stated loading limits.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class MoneyLoadedAction implements Tickable {

    MoneyLoadedAction(RechargeScreen owner) {
    }

    @Override
    public final void tick() {
        gCanvas.showMessage("money loaded. please wait for comfirmation message, Beware: you can only load money 3 times in 5 minutes and less than 10 times a day");
    }
}
