/*
 * A walking map unit that idles, picks targets and moves toward them in straight legs. It draws
 * itself from its kind's ItemInfo2 sheet. update advances a 12-step animation counter kept in
 * height, then either waits, asks onArrive for a target and aims at it, or steps along the current
 * leg. A stunned unit skips all of this. While the unit is MapScreen.target, paint adds status
 * icons, a health bar and a countdown. Subclasses hook in through onArrive, onIdle and
 * aimAtTarget, and resetPosition ends each leg.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.DataStore;
import screen.FarmScreen;
import screen.FrameRegistry;
import screen.MapScreen;
import screen.TextRenderer;

public class Unit extends Walker {
   public boolean alive;
   public GridPoint target;
   public int hitPoints;
   public byte level;
   public boolean visible;
   public boolean stunned;
   public int stunStart;
   public boolean[] hitFlags;
   public int lastHitTime;
   public byte kind;
   public int timer;
   public int distance;
   public int waitTicks;
   public int angleSteps;
   public int moveStep;
   public int ticks;
   // Height of one frame cell of the animal's sheet.
   public short cellHeight;

   public void onArrive() {
   }

   public Unit() {
      this.ticks = 0;
      this.visible = false;
      this.hitFlags = new boolean[2];
      this.lastHitTime = 0;
      this.stunned = false;
      this.stunStart = 0;
      this.state = 2;
   }

   public void onTick() {
   }

   @Override
   public void paint(DrawHelper g) {
      // Drawing is skipped unless the unit lies within 30 px of the visible horizontal range, in
      // screen units of x * defaultSize.
      if(this.x * defaultSize + 30 >= MapCamera.getInstance().viewX && this.x * defaultSize - 30 <= (MapCamera.getInstance().viewX + gCanvas.width)) {
         ItemInfo2 item2 = FrameRegistry.getItemInfo(this.kind);
         Bitmap image = DataStore.getBitmap(item2.costs[ticks]);
         if(image != null) {
            // Cached on the first paint as the image height divided by level, so level is the
            // number of frame rows. Example: a 240 px sheet with level 6 gives 40 px rows.
            if(this.cellHeight == 0) {
               this.cellHeight = (short)(image.getHeight() / item2.level);
            }

            image.getWidth();
            // The row comes from frames[state2][height]. Tier 4 is anchored at its bottom centre;
            // other tiers are centred.
            DrawHelper.drawBitmapTransformed(image, 0, item2.frames[this.state2][this.height] * this.cellHeight, image.getWidth(), this.cellHeight, this.direction, this.x * defaultSize, this.y * defaultSize, (item2.tier != 4?DrawHelper.HCENTER | DrawHelper.VCENTER:DrawHelper.HCENTER | DrawHelper.BOTTOM));
            super.paint(g);
            int l1 = cellHeight + 2;
            int i2;
            if(MapScreen.target == this) {
               if(this.state == 7) {
                  l1 = 10;
               }

               // The bar widens by 5 units per tick. The fill treats hitPoints as a percentage: 50
               // hit points with k2 0 fills 10 of the 20 inner units.
               int k2 = this.ticks * 5;
               if(this.hitFlags[0]) {
                  FarmScreen.iconSprite.drawFrame(0, (this.x - 10) * defaultSize, (this.y - l1 - 22) * defaultSize, 0, 3, g);
               }

               if(this.hitFlags[1]) {
                  FarmScreen.iconSprite.drawFrame(1, (this.x + 10) * defaultSize, (this.y - l1 - 22) * defaultSize, 0, 3, g);
               }

               TabbedPopup.drawStyledRect((this.x - 10 - k2 / 2) * defaultSize, (this.y - l1 - 18) * defaultSize, (k2 + 22) * defaultSize, defaultSize * 4, 0, g);
               TabbedPopup.drawStyledRect((this.x - 9 - k2 / 2) * defaultSize, (this.y - l1 - 17) * defaultSize, (this.hitPoints * (k2 + 20) / 100) * defaultSize, defaultSize * 2, -16711936, g);
               // Remaining time is cost * 60 - timer, shown as minutes:seconds while it is not
               // negative. Example: cost 2 and timer 30 leave 90, shown as "1:30".
               i2 = FrameRegistry.getItemInfo(this.kind).cost * 60 - this.timer;
               if(this.timer <= FrameRegistry.getItemInfo(this.kind).cost * 60) {
                  TextRenderer.yellowText.drawText(g, "" + i2 / 60 + ":" + (i2 - (i2 / 60 * 60)), this.x * defaultSize, (this.y - l1 - 13) * defaultSize, 2);
               }
            }

         }
      }
   }

   @Override
   public void update() {
      if(this.stunned) {
         // The stun ends once more than 10 whole seconds have passed since stunStart. Until then
         // the unit neither animates nor moves.
         if(System.currentTimeMillis() / 1000L - (long)this.stunStart > 10L) {
            this.stunned = false;
         }
      } else {
         ++this.height;
         if(this.height >= 12) {
            this.height = 0;
         }

         this.onIdle();
         if(this.state2 != 1) {
            // On each wrap of the animation counter, an idle unit rolls randomBelow((kind - 50) *
            // 5 + 5); for kind 50 that is randomBelow(5). Only a roll of 2 is kept, and it turns
            // the unit in a random direction.
            if(this.height == 0) {
               this.state2 = (byte) MathUtil.randomBelow((this.kind - 50) * 5 + 5);
               if(this.state2 != 2) {
                  this.state2 = 0;
               } else {
                  this.direction = (byte)MathUtil.pickRandom(0, this.leftDirection);
               }
            }

            if(this.waitTicks > 0) {
               --this.waitTicks;
               return;
            }

            // target must be set by this point, because the base onArrive leaves it unchanged.
            // Setting state2 to 1 after aiming switches later ticks to moving.
            this.onArrive();
            if(this.target.x > this.x) {
               this.direction = 0;
            } else {
               this.direction = this.leftDirection;
            }

            this.aimAtTarget();
            this.state2 = 1;
         } else {
            this.moveTowardTarget();
         }

         super.update();
      }

   }

   public void onIdle() {
   }

   public void moveTowardTarget() {
      // The offset from the leg's start is moveStep steps along angleSteps. The trig product is
      // shifted down by 10 bits, and y is negated because screen y grows downward.
      int i1 = this.stepSize * (this.moveStep * MathUtil.cos(MathUtil.normalizeAngle(this.angleSteps)) >> 10);
      int j1 = -this.stepSize * (this.moveStep * MathUtil.sin(MathUtil.normalizeAngle(this.angleSteps))) >> 10;
      // A true result from tryMove ends the leg. Otherwise the position is set from the leg's
      // start, saved in targetX and targetY by resetPosition. moveStep grows each tick, and the
      // leg ends once the unit is farther from its start than distance.
      if(this.tryMove(i1, j1)) {
         this.resetPosition();
      } else {
         this.x = i1 + this.targetX;
         this.y = this.targetY + j1;
         int k1 = MathUtil.distance(this.targetX, this.targetY, this.x, this.y);
         ++this.moveStep;
         if(k1 > this.distance) {
            this.resetPosition();
         }
      }

   }

   public void aimAtTarget() {
      // y is negated here too, to match the sign used in moveTowardTarget.
      this.distance = MathUtil.distance(this.x, this.y, this.target.x, this.target.y);
      this.angleSteps = MathUtil.angleOf(this.target.x - this.x, -(this.target.y - this.y));
   }

   public void createTarget() {
      // Both coordinates are multiples of 4, below mapCols * 24 and below mapRows * 24.
      this.target = new GridPoint(MathUtil.randomBelow(MapScreen.mapCols * 6) << 2, MathUtil.randomBelow(MapScreen.mapRows * 6) << 2);
   }

   /**
    * The width argument is stored as id. The unit starts with speed 4, step size 1 and a random
    * animation frame.
    */
   public Unit(int x, int y, int width, byte kind) {
      this.ticks = 0;
      this.visible = false;
      this.hitFlags = new boolean[2];
      this.lastHitTime = 0;
      this.stunned = false;
      this.stunStart = 0;
      this.state = 2;
      this.setPosition(x, y);
      this.direction = 0;
      this.state2 = 0;
      this.id = width;
      this.ticks = 0;
      this.speed = 4;
      this.velY = this.speed;
      this.stepSize = 1;
      this.kind = kind;
      this.height = MathUtil.randomBelow(12);
   }

   /**
    * Stores the current position as the start of the next leg and zeroes velocity and moveStep.
    * Setting state2 to 0 sends update back to waiting and picking a target.
    */
   public void resetPosition() {
      this.state2 = 0;
      this.targetX = this.x;
      this.targetY = this.y;
      this.velX = 0;
      this.velY = 0;
      this.moveStep = 0;
   }

}
