/*
 * On tick, sends 1 and the stored choice through ShopSender.sendIntIntByte, then shows the
 * please-wait indicator.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ShopSender;
import unnamed.Tickable;

// choice action
final class ChoiceAction implements Tickable {
   private final int choice;

   ChoiceAction(FriendScreen screen, int choice) {
      this.choice = choice;
   }

   @Override
   public final void tick() {
      ShopSender.getInstance().sendIntIntByte(1, choice);
      gCanvas.showPleaseWait();
   }
}
