/*
 * Leaves house edit mode: clears the selection, place mode and remembered tile, uploads
 * MapScreen.tileIds with a please-wait screen only when they differ from savedTiles, then restores
 * the player position and leaves only the left command set.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class ResetAction implements Tickable {

    private HouseScreen target;

    ResetAction(HouseScreen t) {
        this.target = t;
    }

    @Override
    public final void tick() {
        this.target.selectedItem = -1;
        this.target.placeMode = -1;
        this.target.lastX = -1;
        this.target.lastY = -1;

        boolean modified = false;

        // The loop stops at the first differing entry and runs over savedTiles' length, so tileIds
        // must be at least that long.
        for (int i = 0; i < this.target.savedTiles.length; ++i) {
            if (this.target.savedTiles[i] != screen.MapScreen.tileIds[i]) {
                modified = true;
                break;
            }
        }

        if (modified) {
            ServerRequests.getInstance().sendShortArray(screen.MapScreen.tileIds, 0);
            gCanvas.showPleaseWait();
        }

        this.target.resetPlayerPosition();
        this.target.editing = false;
        this.target.centerCommand = screen.FriendScreen.getInstance().selectCommand;

        this.target.leftCommand = this.target.menuCommand;
        this.target.centerCommand = null;
        this.target.rightCommand = null;
    }
}
