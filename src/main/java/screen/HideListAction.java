/*
 * On tick, calls open(false) on the friend list screen singleton.
 */
package screen;

import unnamed.Tickable;

final class HideListAction implements Tickable {
   HideListAction(FriendScreen screen) {
   }

   @Override
   public final void tick() {
      FriendListScreen.getInstance().open(false);
   }
}
