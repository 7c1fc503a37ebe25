package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.TabbedPopup;

/**
 * The table's waiting popup. GameTable.resetScreen shows it while a table is set up again for the
 * next round; the next answer of the server closes it with gCanvas.closeDialog, as it closes the
 * other waiting dialogs, and Cancel closes it at once.
 */
public final class DialogScreen extends BaseScreen2 {
   private static DialogScreen instance;
   private int frame;

   private DialogScreen() {
      this.rightCommand = new MenuItem("Cancel", new DialogCancelAction());
   }

   public static DialogScreen getInstance() {
      if (instance == null) {
         instance = new DialogScreen();
      }
      return instance;
   }

   @Override
   public final void render(DrawHelper g) {
      int width = 110 * BaseScreen.scale;
      int height = 40 * BaseScreen.scale;
      TabbedPopup.drawBox(g, gCanvas.centerX - width / 2, gCanvas.height - 20 - height, width, height);
      TextRenderer.blackText.drawText(g, "Please wait...", gCanvas.centerX, gCanvas.height - 20 - height + 6 * BaseScreen.scale, 2);
      // The busy icon cycles through its 8 frames, one per paint, as in ScrollSelector.
      if (this.frame >= 8) {
         this.frame = 0;
      }
      ScrollSelector.busyIcon.drawFrame(this.frame++, gCanvas.centerX, gCanvas.height - 20 - height / 3, 0, 3, g);
      super.render(g);
   }
}
