/*
 * Sets the selected player's state from a byte table: index 0 always maps to state 4, and any
 * other index maps to the byte stored at that position.
 */
package screen;

import unnamed.Tickable;

// byte toggle action
final class ByteToggleAction implements Tickable {
   private final int index;
   private FriendScreen owner;
   private final byte[] values;

   ByteToggleAction(FriendScreen owner, int index, byte[] values) {
      this.owner = owner;
      this.index = index;
      this.values = values;
   }

   @Override
   public final void tick() {
      // Because index 0 is handled on its own, values[0] is never read here.
      if (this.index == 0) {
         FriendScreen.setSelectedPlayerState(4);
      } else {
         FriendScreen.setSelectedPlayerState((int) this.values[this.index]);
      }
   }
}
