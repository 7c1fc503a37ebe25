/*
 * A menu handler that, when ticked, opens the owning FriendScreen's action menu through
 * showActionMenu.
 */
package screen;

import unnamed.Tickable;

final class ScreenLoadAction implements Tickable {
   private FriendScreen owner;

   ScreenLoadAction(FriendScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void tick() {
      this.owner.showActionMenu();
   }
}
