/*
 * Close command for FriendListScreen. It clears the screen's left, center and right commands,
 * marks the camera state as not ready, and re-enters the screen the list was opened from.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class CloseFriendListAction implements Tickable {
    private FriendListScreen screen;

    CloseFriendListAction(FriendListScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void tick() {
        this.screen.centerCommand = null;
        this.screen.rightCommand = null;
        this.screen.leftCommand = null;
        gCanvas.cameraState.ready = false;
        this.screen.returnScreen.enter();
    }
}
