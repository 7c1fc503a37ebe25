/*
 * On tick, runs the static FriendScreen.refreshChat.
 */
package screen;

import unnamed.Tickable;

final class RefreshAction3 implements Tickable {
   private FriendScreen owner;

   RefreshAction3(FriendScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void tick() {
      FriendScreen.refreshChat();
   }
}
