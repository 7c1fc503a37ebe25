package screen;

import com.TeaM.Avatar_Cam.GameMidlet;

import unnamed.Tickable;

// item choose action
final class ItemChooseAction implements Tickable {
   private FriendScreen owner;
   private final int index;

   ItemChooseAction(FriendScreen owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   /**
    * Ignored while the local player is in state 2. The index is mapped through presetCodes before
    * sending.
    */
   @Override
   public final void tick() {
      if (GameMidlet.gameState.state != 2) {
         FriendScreen.sendPlayerAction(FriendScreen.presetCodes[this.index]);
      }
   }
}
