package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.GridMenu;
import unnamed.Tickable;

final class ItemSelectAction implements Tickable {
   private final BaseElement item;

   ItemSelectAction(FriendScreen screen, BaseElement item) {
      this.item = item;
   }

   /**
    * Closes the dialog before opening the trade dialog, then the grid (its "Close"); the trade
    * dialog stays over the area.
    */
   @Override
   public final void tick() {
      gCanvas.closeDialog();
      FriendScreen.getInstance().showTradeDialog(this.item.offsetY);
      GridMenu.getInstance().rightCommand.handler.tick();
   }
}
