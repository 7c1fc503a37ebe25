/*
 * On tick, builds a fresh list of four menu entries and hands it to the canvas transition's
 * showMenu with 0 as the second argument. The entries are create game, update, the friend screen's
 * shared messaging command and view information.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.FriendScreen;

final class MenuOpenAction implements Tickable {
  MenuOpenAction(RoomListScreen paramRoomListScreen) {
  }

  @Override
  public final void tick() {
    Vector localVector = new Vector();
    // The action constructors shown here ignore this instance, so passing it only satisfies their
    // signatures.
    MenuItem localMenuItem = new MenuItem("Create new game", new CreateGameAction(this));
    localVector.addElement(localMenuItem);
    localMenuItem = new MenuItem("Update", new UpdateGameAction(this));
    localVector.addElement(localMenuItem);
    FriendScreen localFriendScreen = FriendScreen.getInstance();
    localVector.addElement(localFriendScreen.messagingCommand);
    localMenuItem = new MenuItem("view information", new ViewInfoAction(this));
    localVector.addElement(localMenuItem);
    int i = 0;
    gCanvas.transition.showMenu(localVector, i);
  }
}
