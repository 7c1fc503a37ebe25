/*
 * Buys with gold the amount taken from a byte table, then runs the grid menu's right command when
 * one is set.
 */
package screen;

import unnamed.GridMenu;
import unnamed.Tickable;

// byte value select action
final class ByteValueAction implements Tickable {
   private final int index;
   private FriendScreen owner;
   private final byte[] values;

   ByteValueAction(FriendScreen owner, int index, byte[] values) {
      this.owner = owner;
      this.index = index;
      this.values = values;
   }

   @Override
   public final void tick() {
      // Index 0 buys only while MapScreen.musicId is -1; any other index always buys
      // values[index].
      if (this.index != 0 || MapScreen.musicId == -1) {
         FriendScreen.buyWithGold(this.values[this.index]);
      }
      if (GridMenu.getInstance().rightCommand != null) {
         GridMenu.getInstance().rightCommand.handler.tick();
      }
   }
}
