/*
 * A menu handler that, when ticked, opens the owning FriendScreen's colour menu through
 * showColorMenu.
 */
package screen;

import unnamed.Tickable;

final class ScreenPrevAction implements Tickable {
   private FriendScreen owner;

   ScreenPrevAction(FriendScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void tick() {
      this.owner.showColorMenu();
   }
}
