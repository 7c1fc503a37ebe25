/*
 * Closes the recharge popup: it clears the camera-ready flag, re-enters the parent screen and
 * drops the coin icon so initLayout loads it again.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class CloseAction2 implements Tickable {
    private RechargeScreen owner;

    CloseAction2(RechargeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void tick() {
        gCanvas.cameraState.ready = false;
        this.owner.parentScreen.enter();
        owner.coinIcon=null;
    }
}
