/*
 * When ticked, builds and shows the board screen's options menu. The menu holds create, update, go
 * to board, the friend screen's messaging command and view information. Each of these actions
 * except messaging is built around this object, through which they can reach the board screen.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.FriendScreen;

final class MenuAction2 implements Tickable {
   MenuAction2(BoardScreen screen) {
      this.boardScreen = screen;
   }

   @Override
   public final void tick() {
      Vector items = new Vector();
      items.addElement(new MenuItem("Create new game", new ShowMainMenuAction(this)));
      items.addElement(new MenuItem("Update", new SendWaitRequestAction(this)));
      items.addElement(new MenuItem("Go to board ...", new RefreshRoomAction(this)));
      items.addElement(FriendScreen.getInstance().messagingCommand);
      items.addElement(new MenuItem("view information", new OpenServerMenuAction(this)));
      gCanvas.transition.showMenu(items, 0);
   }

   final BoardScreen boardScreen;
}
