/*
 * show sets the title, lays it out and installs the options. Each tick reads left/right keys and
 * taps, and render draws the box, the busy icon, the current option and the wrapped title. The
 * selection lives in index and count, and every move rewrites centerCommand's handler, so pressing
 * key 5 runs the current option. setDelay arms a timer that presses key 5 automatically.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.DrawHelper;
import unnamed.FrameImage;
import unnamed.MenuItem;
import unnamed.TabbedPopup;

/**
 * Bottom popup showing wrapped title text and an option row cycled left and right. The chosen
 * option's handler is copied onto centerCommand.
 */
public final class ScrollSelector extends BaseScreen2 {
   private String[] lines;
   private int width;
   private int height;
   private int x;
   private long timeStamp;
   private String title = "";
   private Vector items = new Vector();
   private int index = 0;
   public boolean active = false;
   private int frame = 0;
   private int count = 0;
   private long startTime = -1L;
   public static FrameImage busyIcon;

   static {
      // Opens the effect pack only long enough to load the busy animation, then drops the pack
      // instance.
      ResourcePack.open2("effect");
      busyIcon = FrameImage.load("busy", 16 * BaseScreen.scale, 16 * BaseScreen.scale);
      ResourcePack.instance = null;
   }

   private void moveSelection(int step) {
      // Does nothing when there are no options. Otherwise it wraps around: from 0, step -1 goes to
      // count-1, and from count-1, step 1 goes to 0.
      if (this.count > 0) {
         this.index += step;
         if (this.index < 0) {
            this.index = this.count - 1;
         }

         if (this.index >= this.count) {
            this.index = 0;
         }

         MenuItem item = (MenuItem)this.items.elementAt(this.index);
         this.centerCommand.handler = item.handler;
      }

   }

   @Override
   public final void tick() {
      // auto-confirm once the timer has run out
      if (this.startTime != -1L && System.currentTimeMillis() / 100L - this.startTime > this.timeStamp) {
         // Times are in tenths of a second, so a timeStamp of 20 fires about two seconds after
         // setDelay.
         gCanvas.keyDown[5] = true;
      }

      // Key 4 steps the option left and key 6 steps it right.
      if (gCanvas.consumeKey(4)) {
         this.moveSelection(-1);
      } else if (gCanvas.consumeKey(6)) {
         this.moveSelection(1);
      }

      if (gCanvas.tapped) {
         // hitWidth is the width of the centre label plus 18*scale. It also sets how far from the
         // centre a tap must land to count as left or right.
         int hitWidth = 0;
         if (this.items != null && this.items.size() > 0) {
            hitWidth = 18 * BaseScreen.scale + TextRenderer.blackText.measureWidth(((MenuItem)this.items.elementAt(this.index)).label);
         } else if (this.centerCommand != null) {
            hitWidth = 18 * BaseScreen.scale + TextRenderer.blackText.measureWidth(this.centerCommand.label);
         }

         // A tap on the centre label confirms by pressing key 5 and closing the dialog. tapped is
         // cleared so the tap is not handled twice.
         if (this.centerCommand != null && gCanvas.isTouchIn(gCanvas.centerX - hitWidth / 2, gCanvas.height -36 * BaseScreen.scale - 4, hitWidth, 16 * BaseScreen.scale + 8)) {
            gCanvas.keyDown[5] = true;
            gCanvas.closeDialog();
            gCanvas.tapped = false;
         } else if (gCanvas.isTouchIn(this.x, gCanvas.height - 36 * BaseScreen.scale - 4, this.width, 16 * BaseScreen.scale + 8)) {
            // offset is positive to the left of centre. For example, with hitWidth 100, a tap 60
            // px left gives 60 > 50, so the selection moves back.
            int offset = gCanvas.centerX - gCanvas.touchX;
            if (offset > hitWidth / 2) {
               this.moveSelection(-1);
            } else if (offset < -hitWidth / 2) {
               this.moveSelection(1);
            }

            gCanvas.tapped = false;
         }
      }

      // super.tick runs last, after key 5 may have been pressed above.
      super.tick();
   }

   @Override
   public final void render(DrawHelper g) {
      // The extra height is 12*scale with a command row, 8*scale with only the busy icon, and 0
      // otherwise.
      int itemHeight = 0;
      if (this.centerCommand != null) {
         itemHeight = 12 * BaseScreen.scale;
      } else if (this.active) {
         itemHeight = 8 * BaseScreen.scale;
      }

      int padding = 8 * BaseScreen.scale;
      int lowResOffset = 0;
      // At scale 1 the bottom rows shift up by 10 px.
      if (BaseScreen.scale == 1) {
         lowResOffset = 10;
      }

      this.drawBackground(g);
      // The box is anchored to the screen bottom, with its top placed 20 px plus its content
      // height above it.
      int boxY = gCanvas.height - 20 - this.height - itemHeight / 2 - padding / 2;
      TabbedPopup.drawBoxStyled(g, this.x, boxY, this.width, this.height + itemHeight / 2 + padding, TabbedPopup.colors[0]);
      if (this.centerCommand != null) {
         int itemBoxY = gCanvas.height - lowResOffset - 35 * BaseScreen.scale - padding / 2;
         TabbedPopup.drawStyledRect(this.x - 3 * BaseScreen.scale, itemBoxY, this.width + 6 * BaseScreen.scale, padding + 16 * BaseScreen.scale, -1246231, g);
      }

      if (this.active) {
         // frame cycles from 0 to 7 through the busy animation, one step per render.
         if (this.frame >= 8) {
            this.frame = 0;
         }

         busyIcon.drawFrame(this.frame++, gCanvas.centerX, gCanvas.height - 26 * BaseScreen.scale - lowResOffset, 0, 3, g);
      }

      int markerWidth;
      MenuItem item;
      if (this.count > 0) {
         item = (MenuItem)this.items.elementAt(this.index);
         TextRenderer.blackText.drawText(g, item.label, gCanvas.centerX, gCanvas.height - 34 * BaseScreen.scale - lowResOffset, 2);
         // Markers appear only when there is more than one option, spread over the label width
         // plus a quarter of the box width.
         if (this.count > 1) {
            markerWidth = TextRenderer.blackText.measureWidth(item.label) + this.width / 4;
            TabbedPopup.drawMarkers(g, gCanvas.centerX - markerWidth / 2, gCanvas.height - 30 * BaseScreen.scale - lowResOffset + 1, markerWidth);
         }
      } else if (this.centerCommand != null) {
         TextRenderer.blackText.drawText(g, this.centerCommand.label, gCanvas.centerX, gCanvas.height - 34 * BaseScreen.scale - lowResOffset, 2);
      }

      for(int i = 0; i < this.lines.length; ++i) {
         // The title lines are stacked 12*scale apart and centred around the middle of the box.
         TextRenderer.plainText.drawText(g, this.lines[i], gCanvas.centerX, gCanvas.height - 13 * BaseScreen.scale - this.height / 2 - this.lines.length * 6 * BaseScreen.scale + i * 12 * BaseScreen.scale - itemHeight - padding / 2 - lowResOffset, 2);
      }

   }

   public final void show(String text, MenuItem item, Vector options) {
      this.active = false;
      this.title = text;
      this.layout();
      this.centerCommand = item;
      this.index = 0;
      // When options are given, the command's handler starts as the first option's. Otherwise the
      // existing list is emptied, so count becomes 0.
      if (options != null) {
         this.items = options;
         // When options is non-null, item must be non-null and options must be non-empty.
         item.handler = ((MenuItem)options.elementAt(this.index)).handler;
      } else {
         this.items.removeAllElements();
      }

      this.count = this.items.size();
      this.frame = 0;
      // Cancels any pending auto-confirm from setDelay.
      this.startTime = -1L;
   }

   public final void setDelay(int delay) {
      this.timeStamp = 20L;
      // startTime is stored in tenths of a second, matching the check in tick.
      this.startTime = System.currentTimeMillis() / 100L;
   }

   @Override
   public final void drawBackground(DrawHelper g) {
      // The bottom bar fill starts one pixel higher when scale is above 1.
      if (BaseScreen.scale == 1) {
         g.setColor(0);
         g.fillRect(0, gCanvas.height, gCanvas.width, gCanvas.bottomBarHeight);
      } else {
         g.setColor(0);
         g.fillRect(0, gCanvas.height - 1, gCanvas.width, gCanvas.bottomBarHeight);
      }

   }

   public final void layout() {
      // The side margin narrows on small screens: 80*scale normally, 40*scale below 200*scale, and
      // 20*scale at 128*scale or less. For example, scale 1 with width 176 gives 136.
      this.width = gCanvas.width - 80 * BaseScreen.scale;
      if (gCanvas.width < 200 * BaseScreen.scale) {
         this.width = gCanvas.width - 40 * BaseScreen.scale;
         if (gCanvas.width <= 128 * BaseScreen.scale) {
            this.width = gCanvas.width - 20 * BaseScreen.scale;
         }
      }

      this.lines = TextRenderer.blackText.wrapLines(this.title, this.width - 16 * BaseScreen.scale);
      // Height is 15 px per line plus 20*scale, with a minimum of 55*scale. For example, scale 2
      // with 3 lines gives 45 + 40 = 85, which is raised to 110.
      this.height = this.lines.length * 15 + 20 * BaseScreen.scale;
      if (this.height < 55 * BaseScreen.scale) {
         this.height = 55 * BaseScreen.scale;
      }

      // Centres the box horizontally.
      this.x = gCanvas.centerX - this.width / 2;
   }
}
