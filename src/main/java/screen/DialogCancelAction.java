package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

/**
 * The Cancel command of the table's waiting popup (DialogScreen): closes it.
 */
final class DialogCancelAction implements Tickable {
   @Override
   public final void tick() {
      gCanvas.closeDialog();
   }
}
