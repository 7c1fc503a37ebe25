package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class GridMenuCloseAction implements Tickable {
    private GridMenu owner;

    GridMenuCloseAction(GridMenu menu) {
        this.owner = menu;
    }

    /**
     * The first run only clears GridMenu.active. When the menu is already inactive, it turns off
     * the camera, drops the per-tab items, leaves compact mode and re-enters screenRef.
     */
    @Override
    public final void tick() {
        if (GridMenu.active) {
            GridMenu.active = false;
        } else {
            gCanvas.cameraState.ready = false;
            GridMenu.clearTabItems(this.owner, null);
            this.owner.compact = false;
            GridMenu.screenRef.enter();
        }
    }
}
