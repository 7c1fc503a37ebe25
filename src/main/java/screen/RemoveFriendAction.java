/*
 * Sends the chat tab user's id with false, the counterpart of the true that AddFriendAction sends,
 * then closes the selected chat tab without showing a message.
 */
package screen;

import unnamed.ShopSender;
import unnamed.TextLog;
import unnamed.Tickable;
import unnamed.Unit2;

final class RemoveFriendAction implements Tickable {
   private final Unit2 user;

   RemoveFriendAction(FriendScreen screen, Unit2 user) {
      this.user = user;
   }

   @Override
   public final void tick() {
      // The tab is fetched before sending, so the tab removed is the one selected when the action
      // fired.
      TextLog tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected);
      ShopSender.getInstance().sendIntBoolean(this.user.id, false);
      ChatScreen.getInstance().removeTab(tab);
   }
}
