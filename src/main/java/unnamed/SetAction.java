/*
 * Starts placing a tile: enters edit mode, returns the cursor and camera to the last confirmed
 * tile if there is one, marks an item as held and offers a single Set command that confirms
 * through ConfirmSetAction.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;

final class SetAction implements Tickable {

    /**
     * Package-visible so ConfirmSetAction can reach the screen through this action.
     */
    final HouseScreen owner;
    private final int index;
    private final String name;

    SetAction(HouseScreen owner, int index, String name) {
        this.owner = owner;
        this.index = index;
        this.name = name;
    }

    @Override
    public final void tick() {
        this.owner.enterEditMode();

        // lastX of -1, as set by CancelAction and ResetAction, means no previous tile; tiles
        // convert at 24 pixels and the camera target is further multiplied by HouseScreen.scale.
        if (this.owner.lastX != -1) {
            this.owner.tileX = this.owner.lastX;
            this.owner.tileY = this.owner.lastY;
            GameMidlet.gameState.x = this.owner.lastX * 24;
            GameMidlet.gameState.y = this.owner.lastY * 24;
            MapCamera.getInstance().setTarget(GameMidlet.gameState.x * HouseScreen.scale, GameMidlet.gameState.y * HouseScreen.scale);
        }

        this.owner.holdingItem = true;
        this.owner.editing = true;
        this.owner.selectedItem = this.index;
        this.owner.centerCommand = new MenuItem("Set", new ConfirmSetAction(this, this.index, this.name));
        this.owner.leftCommand = null;
        this.owner.rightCommand = null;
    }
}
