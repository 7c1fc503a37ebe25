/*
 * A menu handler that, when ticked, opens the owning FriendScreen's friend menu through
 * showFriendMenu.
 */
package screen;

import unnamed.Tickable;

final class ScreenRedrawAction implements Tickable {
   private FriendScreen owner;

   ScreenRedrawAction(FriendScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void tick() {
      this.owner.showFriendMenu();
   }
}
