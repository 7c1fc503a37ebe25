package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;
import unnamed.GameSender;
import unnamed.Tickable;

final class ViewInfoAction implements Tickable {
   ViewInfoAction(FriendScreen owner) {
   }

   /**
    * As "view information" does (unnamed.ViewInfoAction): asks for the record of the local
    * player's id after showing the wait screen; the 34 answer shows it.
    */
   @Override
   public final void tick() {
      gCanvas.showPleaseWait();
      GameSender.getInstance().sendIntMessage(GameMidlet.gameState.id);
   }
}
