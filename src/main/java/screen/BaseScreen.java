package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.VirtualControls;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.CommandBar;
import unnamed.DrawHelper;
import unnamed.GridPoint;
import unnamed.ScrollGrid;

/**
 * The base of every full-screen view. gCanvas keeps one as currentScreen: each frame it calls
 * updateScreen, then tick for input, then draw. The soft-key commands come from CommandBar.
 */
public abstract class BaseScreen extends CommandBar {
   // Layout metrics; gCanvas.setSize fills spareX, spareY and defaultHeight once the surface size
   // is known.
   public static int scale = 1;
   public static int spareX;
   public static int spareY;
   public static int defaultHeight;
   public static int headerHeight = 40;
   public static int lineSpacing;

   // Chat button: drawn at iconPosition while the current screen is dirty; gCanvas toggles the
   // chat box on a tap there. unreadCount counts messages received away from the chat screen.
   public static int unreadCount;
   public static GridPoint iconPosition = new GridPoint();
   public static Bitmap cursorBitmap;
   public static Bitmap iconBitmap;
   public static Bitmap bubbleBitmap;
   public static boolean scrolling;
   public static Bitmap tileBitmap;

   // Per-screen state.
   public int mode;
   public boolean visible;
   public boolean dirty;
   public VirtualControls touchState;
   public BaseScreen dialog;
   // Set on a screen shown as another screen's dialog while it still has an update to run; the
   // owner then calls its update (ChessScreen).
   public boolean pending;
   public ScrollGrid scrollGrid;
   // Gap between a panel header and the list below it (panel.originY + minHeight + margin).
   public int margin;

   public BaseScreen() {
      this.touchState = new VirtualControls();
      this.scrollGrid = gCanvas.cameraState;
   }

   /**
    * Makes this screen the current one.
    */
   public void enter() {
      gCanvas.currentScreen = this;
   }

   /**
    * Same as enter, for screens the packet handlers have just filled.
    */
   public void show() {
      this.enter();
   }

   /**
    * Hides this screen when it is used as a dialog.
    */
   public void dismiss() {
      this.visible = false;
   }

   /**
    * Called by gCanvas every frame: the screen, then the chat button while dirty.
    */
   public void draw(DrawHelper g) {
      this.render(g);
      if(this.dirty && cursorBitmap != null) {
         gCanvas.resetOriginAndClip(g);
         iconPosition.x = gCanvas.width - cursorBitmap.getWidth() - 20 * scale;
         iconPosition.y = 20 * scale;
         DrawHelper.drawBitmap(cursorBitmap, iconPosition.x, iconPosition.y);
         if(unreadCount > 0 && bubbleBitmap != null) {
            DrawHelper.drawBitmap(bubbleBitmap, iconPosition.x - bubbleBitmap.getWidth() / 2, iconPosition.y - bubbleBitmap.getHeight() / 2);
         }
      }
   }

   /**
    * The screen's own scene; the subclasses draw it from render.
    */
   public void drawOverlay(DrawHelper g) {
   }

   /**
    * Per-frame update, called by gCanvas before tick.
    */
   public void updateScreen() {
      this.update();
   }

   public void update() {
   }

   /**
    * Selects the row or item at index; the subclasses handle activate before calling this.
    */
   public void setMode(int index, boolean activate) {
      this.mode = index;
   }
}
