/*
 * A menu handler that, when ticked, opens the owning FriendScreen's option menu through
 * showOptionMenu.
 */
package screen;

import unnamed.Tickable;

final class ScreenNextAction implements Tickable {
   private FriendScreen owner;

   ScreenNextAction(FriendScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void tick() {
      this.owner.showOptionMenu();
   }
}
