/*
 * Drives a map-wide particle effect drawn in world coordinates, shifted by the MapCamera view.
 * Particle positions are held in tenths of a pixel, and widthScale acts as a depth layer that sets
 * parallax, speed and how low a particle falls. The constructor chooses the mode and creates the
 * particles, update moves them each tick, and render draws them. A particle that passes its bottom
 * line is respawned through recycleParticle, or removed once the emitter is dead; when the list
 * empties, the emitter removes itself.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.ResourcePack;

public final class EffectEmitter extends GameObject {
   private static FrameImage fireSprite;
   private static FrameImage waterSprite;
   private Vector particles;
   private int count;
   private byte mode;

   @Override
   public final void render(DrawHelper g) {
      gCanvas.resetOriginAndClip(g);
      // Translating by the negative camera view lets particles be drawn at world positions.
      g.translate(-MapCamera.getInstance().viewX, -MapCamera.getInstance().viewY);
      int l;
      MapObject p;
      switch (this.mode) {
         case 0: {
            for (g.setColor(-2236963), l = 0; l < (int) this.count; ++l) {
               p = (MapObject) this.particles.elementAt(l);
               // Parallax term: viewX * (2 - widthScale) * 20 / 120. Layer 0 shifts by viewX / 3,
               // layer 2 by nothing, and layer 3 by -viewX / 6. Each streak is 1 px wide and
               // widthScale + 1 px tall.
               g.fillRect(p.x / 10 + MapCamera.getInstance().viewX * ((2 - p.widthScale) * 20) / 120, p.y / 10, 1, p.widthScale + 1);
            }
            return;
         }
         case 2: {
            for (l = 0; l < (int) this.count; ++l) {
               p = (MapObject) this.particles.elementAt(l);
               int i2 = MapCamera.getInstance().viewX * ((2 - p.widthScale) * 20) / 120;
               // A particle drifting left (heightScale -1) uses frame 0; any other uses frame 1.
               waterSprite.drawFrameAt((p.heightScale == -1 ? 0 : 1), i2 + p.x / 10, p.y / 10, 0, g);
            }
            return;
         }
      }
   }

   @Override
   public final void update() {
      int i1;
      MapObject p;
      switch (this.mode) {
         case 0: {
            for (i1 = 0; i1 < (int) this.count; ++i1) {
               p = (MapObject) this.particles.elementAt(i1);
               // Fall step in tenths: layer 0 moves 15 + 9 = 24, that is 2.4 px, and layer 3 moves
               // 60 = 6 px. The x step parses as (widthScale + 1) << 2, so it is 4 to 16 tenths.
               p.y += 15 * (p.widthScale + 1) + 3 * (3 - p.widthScale);
               ++p.frameIndex;
               p.x += p.widthScale + 1 << 2;
               // The bottom limit sits (4 - widthScale) * 50 px above the view bottom: 200 px for
               // layer 0 and 50 px for layer 3.
               if (p.y / 10 > MapCamera.getInstance().viewY + gCanvas.height - (4 - p.widthScale) * 50) {
                  this.recycleParticle(p);
               }
               EffectEmitter.wrapParticle(p);
            }
            return;
         }
         case 2: {
            // Elements are removed inside this loop, so the bound reads size() each pass, and i1--
            // keeps the index on the element that moved into the slot.
            for (i1 = 0; i1 < this.particles.size(); ++i1) {
               p = (MapObject) this.particles.elementAt(i1);
               p.y += 20;
               // The drift direction flips whenever randomBelow(5) returns 2.
               if (MathUtil.randomBelow(5) == 2) {
                  p.heightScale = -p.heightScale;
               }
               p.x += p.heightScale * 10;
               // frameIndex counts landings. After more than 5, or once the emitter is dead, the
               // particle is dropped rather than respawned.
               if (p.y / 10 > MapCamera.getInstance().viewY + gCanvas.height - (3 - p.widthScale) * 40) {
                  ++p.frameIndex;
                  if (p.frameIndex > 5 || this.dead) {
                     this.particles.removeElementAt(i1--);
                     this.count = this.particles.size();
                     if (this.particles.size() == 0) {
                        super.remove();
                     }
                  } else {
                     this.recycleParticle(p);
                  }
               }
               EffectEmitter.wrapParticle(p);
            }
            return;
         }
      }
   }

   // keeps a particle inside the view horizontally, allowing for parallax
   private static void wrapParticle(MapObject p) {
      int i2 = MapCamera.getInstance().viewX * ((2 - p.widthScale) * 20) / 120;
      // The wrap span is width + 20 px, so a particle leaving 10 px past one edge reappears 10 px
      // past the other.
      if (p.x / 10 + i2 < MapCamera.getInstance().viewX - 10) {
         p.x += (gCanvas.width + 20) * 10;
      }
      if (i2 + p.x / 10 > MapCamera.getInstance().viewX + gCanvas.width + 10) {
         p.x -= (gCanvas.width + 20) * 10;
      }
   }

   /**
    * When dead, the particle is dropped instead of respawned. Otherwise it gets a new x on a 5 px
    * grid from 20 px left of the view and a new y starting half a screen above the view top; the
    * layer is 0-2 in mode 3, else 0-3.
    */
   private void recycleParticle(MapObject p) {
      if (this.dead) {
         this.particles.removeElement(p);
         this.count = this.particles.size();
         if (this.particles.size() == 0) {
            super.remove();
         }
         return;
      }
      p.x = (MapCamera.getInstance().viewX - 20 + MathUtil.randomBelow((gCanvas.width + 40) / 5) * 5) * 10;
      p.y = (MapCamera.getInstance().viewY - gCanvas.centerY + MathUtil.randomBelow(gCanvas.height / 5) * 5) * 10;
      if (this.mode == 3) {
         p.widthScale = MathUtil.randomBelow(3);
         return;
      }
      p.widthScale = MathUtil.randomBelow(4);
   }

   @Override
   public final void remove() {
      super.remove();
   }

   /**
    * Case 0 sets a count and falls through into the default loop. Modes other than 0-3 keep count
    * 0 and create nothing; modes 1 and 3 also create nothing. Example for mode 0: 480x800 gives
    * 384 + 50 = 434 particles.
    */
   public EffectEmitter(byte effectMode) {
      int l = 0;
      this.mode = 0;
      this.count = 0;
      this.particles = new Vector();
      this.mode = effectMode;
      this.count = 0;
      switch (this.mode) {
         case 0: {
            this.count = gCanvas.width * gCanvas.height / 1000 + 50;
         }
         default: {
            while (l < this.count) {
               MapObject p = new MapObject((MapCamera.getInstance().viewX - 20 + MathUtil.randomBelow((gCanvas.width + 40) / 5) * 5) * 10, (MapCamera.getInstance().viewY - 20 + MathUtil.randomBelow(gCanvas.height / 5) * 5) * 10);
               p.widthScale = MathUtil.randomBelow(4);
               p.heightScale = (MathUtil.randomBelow(3) << 2) + 16;
               p.offsetX = MathUtil.pickRandom(-1, 1);
               p.timer = MathUtil.randomBelow(p.heightScale);
               this.particles.addElement(p);
               ++l;
            }
            return;
         }
         case 2: {
            // Example: 480x800 gives 192 particles. The sheet is loaded once from the "effect"
            // pack, and waterSprite is made to share it.
            this.count = gCanvas.width * gCanvas.height / 2000;
            if (EffectEmitter.fireSprite == null) {
               ResourcePack.open2("effect");
               EffectEmitter.fireSprite = FrameImage.load("flD", 7 * BaseScreen.scale, 4 * BaseScreen.scale);
               ResourcePack.instance = null;
            }
            EffectEmitter.waterSprite = EffectEmitter.fireSprite;
            while (l < this.count) {
               // Start positions span twice the screen width from half a width left of the view,
               // and up to twice the height above the view bottom. heightScale is then forced to
               // -1 or 1 as the drift direction.
               MapObject p = new MapObject((MapCamera.getInstance().viewX - gCanvas.centerX + MathUtil.nextRandom(gCanvas.width << 1)) * 10, (MapCamera.getInstance().viewY + gCanvas.height - MathUtil.nextRandom(gCanvas.height << 1)) * 10);
               p.offsetY = 1;
               p.widthScale = MathUtil.randomBelow(3) + 1;
               p.heightScale = MathUtil.randomBelow(2);
               if (p.heightScale == 0) {
                  p.heightScale = -1;
               }
               this.particles.addElement(p);
               ++l;
            }
            return;
         }
         case 1:
         case 3:
            break;
      }
   }
}
