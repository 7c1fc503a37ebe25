package screen;

import unnamed.Tickable;

final class CloseChatAction implements Tickable {
   private ChatScreen owner;

   CloseChatAction(ChatScreen owner) {
      this.owner = owner;
   }

   /**
    * Leaves the chat for the screen it was opened over.
    */
   @Override
   public final void tick() {
      this.owner.close();
   }
}
