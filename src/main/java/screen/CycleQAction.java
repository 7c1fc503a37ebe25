/*
 * Sets itemIndex to the transition's selected index plus 2, wrapped past 9: index 7 gives 9, and
 * index 8 gives 10, which is stored as 1.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class CycleQAction implements Tickable {
   CycleQAction(FriendScreen screen) {
   }

   @Override
   public final void tick() {
      FriendScreen.itemIndex = gCanvas.transition.selectedIndex + 2;
      if (FriendScreen.itemIndex > 9) {
         FriendScreen.itemIndex -= 9;
      }
   }
}
