/*
 * A bottom soft-key bar that holds left, centre and right commands. tick maps a touch inside the
 * bar area to a button through gCanvas.findTappedButton and runs the matching command. It also
 * runs commands for key codes 5, 12 and 13 (centre, left and right). render draws the three
 * command labels at positions that depend on the scale. isMainScreen reports whether the canvas is
 * free of popups, transitions and the listed list-style screens.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.ChatScreen;
import screen.FriendListScreen;
import screen.TextRenderer;

public class CommandBar {
   public static int activeCount;
   private static Bitmap leftBarImage;
   private static Bitmap rightBarImage;
   private int labelOffset = 3;
   public MenuItem leftCommand;
   public MenuItem centerCommand;
   public MenuItem rightCommand;

   /**
    * A null command or handler is ignored. Any open dialog is closed before the handler runs, and
    * gCanvas.tapped is cleared afterwards.
    */
   private static void runCommand(MenuItem cmd) {
      if(cmd != null && cmd.handler != null) {
         gCanvas.closeDialog();
         cmd.handler.tick();
         gCanvas.tapped = false;
      }

   }

   /**
    * True only when there is no popup, the transition is neither active nor in list mode, and the
    * current screen is none of the five screens named here.
    */
   public static boolean isMainScreen() {
      return gCanvas.popup == null && !gCanvas.transition.active && !gCanvas.transition.listMode && gCanvas.currentScreen != ChatScreen.instance && gCanvas.currentScreen != GridMenu.getInstance() && gCanvas.currentScreen != FriendListScreen.instance && gCanvas.currentScreen != RoomListScreen.instance && gCanvas.currentScreen != BoardScreen.instance;
   }

   public void tick() {
      int result;
      if(gCanvas.touching) {
         // Example: height 800 with defaultHeight 40 gives a hit area starting at y 745 that is 55
         // + bottomBarHeight tall. With defaultHeight 0 the area is only bottomBarHeight tall and
         // starts at y = height.
         if(gCanvas.isPointInRect(0, gCanvas.height - (BaseScreen.defaultHeight != 0?BaseScreen.defaultHeight + 15:0), gCanvas.width - 1, BaseScreen.defaultHeight != 0?BaseScreen.defaultHeight + 15 + gCanvas.bottomBarHeight:gCanvas.bottomBarHeight)) {
        	 // Clearing touching consumes the touch, so nothing else handles it in this frame.
        	 gCanvas.touching = false;
            // 0, 1 and 2 are the left, centre and right buttons; any other result does nothing.
            result = gCanvas.findTappedButton();
            switch(result) {
            case 0:
               runCommand(this.leftCommand);
               break;
            case 1:
               runCommand(this.centerCommand);
               // With no centre command, a centre tap falls back to the left command, but only
               // when this bar is the canvas transition.
               if(this.centerCommand == null && this.leftCommand != null && gCanvas.transition == this) {
                  this.leftCommand.handler.tick();
               }
               break;
            case 2:
               runCommand(this.rightCommand);
            }
         }

         isMainScreen();
      }

      // consumeKey is evaluated first, so the key is consumed even when no command is bound. Only
      // the centre key closes the dialog before running its handler.
      if(gCanvas.consumeKey(5)  && this.centerCommand != null && this.centerCommand.handler != null) {
         gCanvas.closeDialog();
         this.centerCommand.handler.tick();
      }

      if(gCanvas.consumeKey(12)  && this.leftCommand != null && this.leftCommand.handler != null) {
         this.leftCommand.handler.tick();
      }

      if(gCanvas.consumeKey(13)  && this.rightCommand != null && this.rightCommand.handler != null) {
         this.rightCommand.handler.tick();
      }

   }

   public void onKeyPressed(int key) {
   }

   public void render(DrawHelper g) {
      gCanvas.resetOriginAndClip(g);
      MenuItem left = this.leftCommand;
      MenuItem center = this.centerCommand;
      MenuItem right = this.rightCommand;
      this.drawBackground(g);
      int barHeight;
      // At scale 1, each label sits at its button's x plus that button's offset, with the left
      // label moved right and the right label moved left by half of spareX. barHeight is measured
      // up from the bottom, and is 17 when there is no bottom bar.
      if(BaseScreen.scale == 1) {
         if(gCanvas.bottomBarHeight != 0) {
            barHeight = gCanvas.bottomBarHeight / 2 + TextRenderer.outlinedText.getLineHeight() / 2 + 4;
         } else {
            barHeight = 17;
         }

         int left1;
         if(left != null) {
            TextRenderer center1 = TextRenderer.outlinedText;
            String height = left.label;
            left1 = gCanvas.buttons[0].x + gCanvas.buttonOffsets[0];
            int textY = BaseScreen.spareX / 2 + left1;
            int textY1 = gCanvas.height - barHeight + gCanvas.bottomBarHeight;
            center1.drawText(g, height, textY, this.labelOffset + textY1, 2);
         }

         if(center != null) {
            TextRenderer center1 = TextRenderer.outlinedText;
            String height = center.label;
            left1 = gCanvas.buttons[1].x + gCanvas.buttonOffsets[1];
            int centerX = left1;
            int centerY = gCanvas.height - barHeight + gCanvas.bottomBarHeight;
            center1.drawText(g, height, centerX, this.labelOffset + centerY, 2);
         }

         if(right != null) {
            TextRenderer center1 = TextRenderer.outlinedText;
            String height = right.label;
            left1 = gCanvas.buttons[2].x + gCanvas.buttonOffsets[2] - BaseScreen.spareX / 2;
            int rightX = left1;
            int rightY = gCanvas.height - barHeight + gCanvas.bottomBarHeight;
            center1.drawText(g, height, rightX, this.labelOffset + rightY, 2);
         }
      } else {
         if(left != null) {
            TextRenderer center1 = TextRenderer.outlinedText;
            String height = left.label;
            barHeight = BaseScreen.spareX / 2;
            // The 3 + 1 + 1 + 24 equals 29 px above the bottom, less half a line height. At scales
            // above 1 the labels are at spareX / 2, centreX and width - spareX / 2.
            int j2 = gCanvas.height - 3 - 1 - 1 - 24 - TextRenderer.outlinedText.getLineHeight() / 2 + gCanvas.bottomBarHeight;
            center1.drawText(g, height, barHeight, this.labelOffset + j2, 2);
         }

         if(center != null) {
            TextRenderer center1 = TextRenderer.outlinedText;
            String height = center.label;
            int leftX = gCanvas.centerX;
            int height1 = gCanvas.height - 3 - 1 - 1 - 24 - TextRenderer.outlinedText.getLineHeight() / 2 + gCanvas.bottomBarHeight;
            center1.drawText(g, height, leftX, this.labelOffset + height1, 2);
         }

         if(right != null) {
            TextRenderer center1 = TextRenderer.outlinedText;
            String height = right.label;
            barHeight = gCanvas.width - BaseScreen.spareX / 2;
            int k2 = gCanvas.height - 3 - 1 - 1 - 24 - TextRenderer.outlinedText.getLineHeight() / 2 + gCanvas.bottomBarHeight;
            center1.drawText(g, height, barHeight, this.labelOffset + k2, 2);
         }
      }

      // Both bar bitmaps are decoded on the first render and then kept in static fields.
      if(leftBarImage == null) {
         leftBarImage = BitmapFactory.decodeResource(gCanvas.resources, com.TeaM.Avatar_Cam.R.drawable.cmd_bar1);
      }

      if(rightBarImage == null) {
         rightBarImage = BitmapFactory.decodeResource(gCanvas.resources, com.TeaM.Avatar_Cam.R.drawable.cmd_bar2);
      }

   }

   /**
    * Fills a black strip bottomBarHeight tall that starts at y = gCanvas.height.
    */
   public void drawBackground(DrawHelper g) {
      g.setColor(0);
      g.fillRect(0, gCanvas.height, gCanvas.width, gCanvas.bottomBarHeight);
   }
}
