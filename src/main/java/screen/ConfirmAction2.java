/*
 * Acts only while the city map is the current screen: there it shows the please-wait indicator and
 * sends command 8. On any other screen, tick does nothing.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.GameSender;
import unnamed.Tickable;

final class ConfirmAction2 implements Tickable {
   ConfirmAction2(FriendScreen screen) {
   }

   @Override
   public final void tick() {
      if (gCanvas.currentScreen == CityMapScreen.getInstance()) {
         gCanvas.showPleaseWait();
         GameSender.getInstance().sendIntCommand(8);
      }
   }
}
