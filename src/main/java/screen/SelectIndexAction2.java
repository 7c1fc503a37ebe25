/*
 * On tick, sends the index fixed at construction through GameSender.sendIntUpdate; nothing changes
 * it afterwards.
 */
package screen;

import unnamed.GameSender;
import unnamed.Tickable;

final class SelectIndexAction2 implements Tickable {
   private final int index;

   SelectIndexAction2(FriendScreen screen, int index) {
      this.index = index;
   }

   @Override
   public final void tick() {
      GameSender.getInstance().sendIntUpdate(this.index);
   }
}
