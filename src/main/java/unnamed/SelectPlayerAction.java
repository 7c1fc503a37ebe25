/*
 * Sends an int request with the id of the friend selected in the friend list, then shows the
 * please-wait screen. The selected index must lie inside FriendListScreen.friends, or elementAt
 * throws.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.FriendListScreen;

final class SelectPlayerAction implements Tickable {
    SelectPlayerAction(HouseScreen house) {
    }

    @Override
    public final void tick() {
        Unit2 friend = (Unit2) FriendListScreen.friends.elementAt(FriendListScreen.getInstance().selectedIndex);
        ServerRequests.getInstance().sendIntRequest(friend.id);
        gCanvas.showPleaseWait();
    }
}
