package screen;

import unnamed.Tickable;

final class ViewInfoAction implements Tickable {
   ViewInfoAction(FriendScreen owner) {
   }

   /**
    * Asks the server for the selected player's details; the answer opens their panel.
    */
   @Override
   public final void tick() {
      FriendScreen.requestInvite();
   }
}
