/*
 * Adds the user tied to the open chat tab as a friend: on tick it resets the friend list if one is
 * loaded, sends the user's id with true, closes the selected chat tab and shows a message naming
 * the user.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ShopSender;
import unnamed.TextLog;
import unnamed.Tickable;
import unnamed.Unit2;

final class AddFriendAction implements Tickable {
   private final Unit2 user;

   AddFriendAction(FriendScreen screen, Unit2 user) {
      this.user = user;
   }

   @Override
   public final void tick() {
      // The tab is looked up before anything is sent, so the tab removed is the one selected when
      // the action fired.
      TextLog tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected);
      if (FriendListScreen.currentList != null) {
         FriendListScreen.getInstance();
         FriendListScreen.reset();
      }
      ShopSender.getInstance().sendIntBoolean(this.user.id, true);
      ChatScreen.getInstance().removeTab(tab);
      gCanvas.showMessage((new StringBuilder("Add friend with ")).append(this.user.name).append(".").toString());
   }
}
