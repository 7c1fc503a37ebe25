/*
 * Sets friendMenuSelection to the transition's selected index plus 2, wrapped past 6: index 4
 * gives 6, and index 5 gives 7, which is stored as 1.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class CycleOAction implements Tickable {
   CycleOAction(FriendScreen screen) {
   }

   @Override
   public final void tick() {
      FriendScreen.friendMenuSelection = gCanvas.transition.selectedIndex + 2;
      if (FriendScreen.friendMenuSelection > 6) {
         FriendScreen.friendMenuSelection -= 6;
      }
   }
}
