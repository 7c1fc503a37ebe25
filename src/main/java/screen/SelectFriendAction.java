/*
 * Select command installed by open(true). It shows a wait message and notifies FarmScreen with the
 * id of the row at selectedIndex in currentList.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Unit2;
import unnamed.Tickable;

final class SelectFriendAction implements Tickable {
    private FriendListScreen screen;

    SelectFriendAction(FriendListScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void tick() {
        gCanvas.showPleaseWait();
        FarmScreen.getInstance();
        FarmScreen.notifyFarm(((Unit2) FriendListScreen.currentList.elementAt(this.screen.selectedIndex)).id);
    }
}
