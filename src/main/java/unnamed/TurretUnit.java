package unnamed;

import screen.FarmScreen;
import screen.MapScreen;

public class TurretUnit extends Unit {
   public byte ownerSide;
   public int team = 0;

   public TurretUnit(int x, int y, int width, byte kind) {
      super(0, 0, width, kind);
   }

   public void onTargetSet(GridPoint target) {
   }

   @Override
   public void update() {
      super.update();
   }

   /**
    * Wanders when hidden and team equals id. When visible with a queue, it heads for a random
    * queued object at step size 2. Otherwise it takes the first TurretUnit whose id equals
    * team, or the origin if none matches.
    */
   @Override
   public final void onArrive() {
      if(!this.visible && this.team == this.id) {
         this.createTarget();
      } else {
         GridPoint dp = new GridPoint();
         if(this.visible && FarmScreen.feedQueues[this.ownerSide].size() > 0) {
            MapObject sp = this.pickRandomTarget();
            if(sp != null) {
               dp.x = sp.x;
               dp.y = sp.y;
               this.stepSize = 2;
               this.target = dp;
            } else {
               this.createTarget();
            }

         } else {
            int actorCount = MapScreen.actors.size();

            for(int k1 = 0; k1 < actorCount; ++k1) {
               Walker u = (Walker)MapScreen.actors.elementAt(k1);
               if(u instanceof TurretUnit && u.id == this.team) {
                  dp = new GridPoint(u.x, u.y);
                  break;
               }
            }

            if(this.ownerSide == 1 || MapScreen.isBlocked(this.x, this.y)) {
               this.onTargetSet(dp);
            } else {
               this.createTarget();
            }

         }
      }
   }

   @Override
   public final void onIdle() {
      // Hidden whenever the queue is empty; only alive units become visible again.
      if(FarmScreen.feedQueues[this.ownerSide].size() == 0) {
         this.visible = false;
      } else if(this.alive && !this.visible) {
         this.visible = true;
      }

   }

   @Override
   public final void aimAtTarget() {
      super.aimAtTarget();
      if(!this.visible) {
         // The aimed distance is capped at 150 only when hidden and team equals id.
         if(this.id == this.team && this.distance > 150) {
            this.distance = 150;
         }
      }

   }

   @Override
   public final void resetPosition() {
      int housesize = FarmScreen.feedQueues[this.ownerSide].size();
      MapObject house;
      if(this.alive && this.visible && housesize > 0) {
         for(int k = 0; k < housesize; ++k) {
            house = (MapObject)FarmScreen.feedQueues[this.ownerSide].elementAt(k);
            // Within 2 units counts as reached. The loop stops after one removal because the queue
            // has changed.
            if(MathUtil.abs(house.x - this.x) <= 2 && MathUtil.abs(house.y - this.y) <= 2) {
               FarmScreen.feedQueues[this.ownerSide].removeElement(house);
               MapScreen.overlays.removeElement(house);
               this.alive = false;
               this.visible = false;
               this.stepSize = 1;
               FarmScreen.getInstance();
               FarmScreen.getInstance().storeProduct((short) house.flags2, this.id);
               break;
            }
         }
      }

      super.resetPosition();
      // ownerSide 0, or team equal to id, always waits 100 ticks. ownerSide 1 otherwise waits
      // between 31 and 100.
      this.waitTicks = 100 - (this.team != this.id?this.ownerSide * MathUtil.randomBelow(70):0);
   }

   public MapObject pickRandomTarget() {
      // The queue must be non-empty.
      return (MapObject)FarmScreen.feedQueues[this.ownerSide].elementAt(MathUtil.randomBelow(FarmScreen.feedQueues[this.ownerSide].size()));
   }
}
