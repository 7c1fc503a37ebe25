/*
 * Sets optionIndex to the transition's selected index plus 2, wrapped past 4: index 2 gives 4, and
 * index 3 gives 5, which is stored as 1.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class CyclePAction implements Tickable {
   CyclePAction(FriendScreen screen) {
   }

   @Override
   public final void tick() {
      FriendScreen.optionIndex = gCanvas.transition.selectedIndex + 2;
      if (FriendScreen.optionIndex > 4) {
         FriendScreen.optionIndex -= 4;
      }
   }
}
