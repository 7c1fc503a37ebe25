package screen;

import unnamed.Tickable;

final class PrivateMessageAction implements Tickable {
   private FriendScreen owner;

   PrivateMessageAction(FriendScreen owner) {
      this.owner = owner;
   }

   /**
    * Opens the chat with the selected player.
    */
   @Override
   public final void tick() {
      this.owner.openChat();
   }
}
