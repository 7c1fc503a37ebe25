/*
 * Holds one playing card's value, position and move target, and draws it from bitmaps shared by
 * every card. The byte value splits into suit (value % 4) and rank (value / 4), so 22 gives suit 2
 * and rank 5, and -1 draws the card back. loadBitmaps must run before any draw, because drawFace
 * indexes the static tables that it fills. moveStep eases x and y halfway toward targetX and
 * targetY on each call until they meet.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.R;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;

// card sprite
public final class CardSprite {
   public byte value;
   public int x;
   public int y;
   private int offsetX = 0;
   private int offsetY = 0;
   public int targetX;
   public int targetY;
   public boolean faceDown;
   /**
    * Indexed [suit][rank], 4 by 13, and filled once by loadBitmaps; it stays null until then.
    */
   private static Bitmap[][] cardBitmaps;
   private static Bitmap backBitmap;
   private int suit;
   private int rank;
   /**
    * Filled by loadBitmaps with i * 5 - 30, giving -30 for rank 0 up to 30 for rank 12.
    */
   private static int[] offsets;
   private boolean mirrored;
   public static int cardCount;
   /**
    * Resource name prefixes for suit indexes 0 to 3; loadBitmaps appends a rank number from 0 to
    * 12 to each one.
    */
   private static String[] suitNames = {
         "cards_bich", "cards_chuon", "cards_ro", "cards_co"
   };
   public byte group;

   public CardSprite(byte value) {
      this.value = value;
      group = 0;
      // Values 0 to 51 cover 4 suits by 13 ranks.
      this.suit = this.value % 4;
      this.rank = this.value / 4;
      int[] rankOrder = new int[13];
      rankOrder[1] = 1; rankOrder[2] = 2; rankOrder[3] = 3; rankOrder[4] = 4;
      rankOrder[5] = 5; rankOrder[6] = 6; rankOrder[7] = 7; rankOrder[8] = 8;
      rankOrder[9] = 9; rankOrder[10] = 10; rankOrder[11] = 11; rankOrder[12] = 12;
   }

   // when mirror is set, the drawn rank is shifted back by two
   public CardSprite(byte value, boolean mirror) {
      this(value);
      if (mirror) {
         int[] rankOrder = new int[13];
         rankOrder[0] = 11;
         rankOrder[1] = 12;
         rankOrder[3] = 1;
         rankOrder[4] = 2;
         rankOrder[5] = 3;
         rankOrder[6] = 4;
         rankOrder[7] = 5;
         rankOrder[8] = 6;
         rankOrder[9] = 7;
         rankOrder[10] = 8;
         rankOrder[11] = 9;
         rankOrder[12] = 10;
      }
      this.mirrored = mirror;
   }

   // load bitmaps
   public static void loadBitmaps() {
      // The null check makes the loading happen only once; any later call returns without doing
      // anything.
      if (cardBitmaps == null) {
         offsets = new int[13];
         for (int i = 0; i < 13; i++) {
            offsets[i] = i * 5 - 30;
         }
         cardBitmaps = new Bitmap[4][13];
         for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
               // Each bitmap name is the suit prefix followed by the rank number, resolved to a
               // resource id at run time by gCanvas.getResourceId.
               int resId = gCanvas.getResourceId(suitNames[i] + j);
               cardBitmaps[i][j] = BitmapFactory.decodeResource(gCanvas.resources, resId);
            }
         }
         backBitmap = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.cards_back);
         BitmapFactory.decodeResource(gCanvas.resources, R.drawable.cards_border);
         BitmapFactory.decodeResource(gCanvas.resources, R.drawable.cards_border2);
      }
   }

   // draw card face, or the back for card -1
   private void drawFace(DrawHelper canvas) {
      if (this.value == -1) {
         DrawHelper.drawBitmapAligned(backBitmap, this.x - 33, this.y - 38, 0);
      } else {
         int displayRank = this.rank;
         if (mirrored) {
            // Shifting back by two wraps around: rank 1 becomes -1 and then 12, while rank 5
            // becomes 3.
            displayRank = this.rank - 2;
            if (displayRank < 0) displayRank += 13;
         }
         // Face bitmaps are drawn 36 pixels above y and the back 38 above, both 33 pixels left of
         // x.
         DrawHelper.drawBitmap(cardBitmaps[this.suit][displayRank], this.x - 33, this.y - 36);
      }
   }

   // draw
   public final void draw(DrawHelper canvas) {
      drawFace(canvas);
   }

   // move step
   public final int moveStep() {
      int status = 1;
      if (this.x == this.targetX && this.y == this.targetY) {
         status = -1;
      } else if (Math.abs((this.targetX - this.x) / 2) <= 1 && Math.abs((this.targetY - this.y) / 2) <= 1) {
         this.x = this.targetX;
         this.y = this.targetY;
         status = 0;
      } else {
         // Example: with x at 0 and targetX at 40, x moves to 20, 30, 35 and 37, then snaps to 40
         // once the gap is 3.
         if (this.x != this.targetX) this.x += (this.targetX - this.x) / 2;
         if (this.y != this.targetY) this.y += (this.targetY - this.y) / 2;
      }
      return status;
   }

   /**
    * This and the other draw variants below all render exactly as draw does, through drawFace.
    */
   public final void drawAt(DrawHelper canvas) {
      drawFace(canvas);
   }

   public final void drawSelected(DrawHelper canvas) {
      drawFace(canvas);
   }

   public final void drawHover(DrawHelper canvas) {
      drawFace(canvas);
   }

   // the overlapped cards of PhomGame's rows
   public final void drawSmall(DrawHelper canvas) {
      drawFace(canvas);
   }

   public final void drawPartWide(DrawHelper canvas) {
      drawFace(canvas);
   }

   public final void drawPartNarrow(DrawHelper canvas) {
      drawFace(canvas);
   }
}
