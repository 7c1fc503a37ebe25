package screen;

import unnamed.Tickable;

final class AreaMenuAction implements Tickable {
   private FriendScreen owner;

   AreaMenuAction(FriendScreen owner) {
      this.owner = owner;
   }

   /**
    * The area's Menu: its places, then Exit.
    */
   @Override
   public final void tick() {
      this.owner.showItemMenu();
   }
}
