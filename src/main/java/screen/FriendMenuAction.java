package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class FriendMenuAction implements Tickable {
   FriendMenuAction(FriendScreen screen) {
   }

   /**
    * Keeps the ring position of the player menu for the next time it opens: selection + 2,
    * wrapped into 1 to 6.
    */
   @Override
   public final void tick() {
      FriendScreen.friendMenuIndex = gCanvas.transition.selectedIndex + 2;
      if (FriendScreen.friendMenuIndex > 6) {
         FriendScreen.friendMenuIndex -= 6;
      }
   }
}
