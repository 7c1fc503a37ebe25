/*
 * A TurretUnit that roams the farm area. Its spawn point and new targets are chosen in steps of 24
 * offset from FarmScreen.gridMax. pickRandomTarget draws a random object from its side's feed
 * queue. While state is 2, update grows a bubble each tick and paint strokes it as a rounded
 * rectangle in the color for the time of day. Movement in tryMove depends on state2 and on
 * MapScreen.isBlocked.
 */
package unnamed;

import screen.BaseScreen;
import screen.FarmScreen;
import screen.MapScreen;
import screen.Snake;

public final class Monster extends TurretUnit {
    private GridPoint bubble;
    public static int baseSpeed = 5;
    private int aimRange;
    
    /**
     * level and team go to the superclass, then team is forced to 0 and ownerSide to 1. The bubble
     * starts at x -10, which update treats as not yet placed, with a random starting size.
     */
    public Monster(int level, byte team, byte variant) {
        super(0, 0, level, team);
        this.team = 0;
        this.ownerSide = 1;
        this.aimRange = 7;
        this.bubble = new GridPoint(-10, 0, MathUtil.randomBelow(8));
    }
    
    @Override
    public final void onTick() {
        this.target = new GridPoint();
        GridPoint target = this.target;
        // x and y are written to the new target and to the unit together, so the unit starts
        // standing on its target: x is gridMax.x plus a random multiple of 24, and y is 12 below
        // gridMax.y plus a random multiple of 24.
        this.x = FarmScreen.gridMax.x + (MathUtil.randomBelow(FarmScreen.farmRows - 1) * 24);
        int i = this.x;
        target.x = i;
        this.x = i;
        target = this.target;
        this.y = (FarmScreen.gridMax.y + 12) + (MathUtil.randomBelow(3) * 24);
        i = this.y;
        target.y = i;
        this.y = i;
    }
    
    @Override
    public final void paint(DrawHelper graphics) {
        super.paint(graphics);
        // update cycles the size from 6 to 17, so sizes 16 and 17 are skipped here and the bubble
        // blinks out before restarting.
        if (this.state == 2 && this.bubble.z < 16) {
            graphics.setColor(Snake.COLORS[MapScreen.dayTime]);
            // The rectangle is centered horizontally on bubble.x, z wide and z/2 tall, and starts
            // z/4 above bubble.y. For example, z 8 gives an 8 by 4 box starting 2 above.
            graphics.strokeRoundRect(BaseScreen.scale * (this.bubble.x - this.bubble.z / 2), BaseScreen.scale * (this.bubble.y - this.bubble.z / 4), BaseScreen.scale * this.bubble.z, BaseScreen.scale * (this.bubble.z / 2), BaseScreen.scale * this.bubble.z, BaseScreen.scale * this.bubble.z);
        }
    }
    
    @Override
    public final void onTargetSet(GridPoint to) {
        // Shifts the target by a random amount minus 10 on each axis, so units sent to one point
        // spread out.
        this.target = new GridPoint(to.x - 10 + MathUtil.randomBelow(20), to.y - 10 + MathUtil.randomBelow(20));
    }
    
    @Override
    public final boolean tryMove(int dx, int dy) {
        boolean result = true;
        if (this.state2 == -1) {
            this.velX = 0;
            this.velY = 0;
        } else if (this.state2 == 0 || this.state2 == 1) {
            this.state2 = 1;
            if (!MapScreen.isBlocked(this.x + dx, this.y + dy)) {
                if (dx != 0) {
                    this.velX = dx > 0 ? this.stepSize : -this.stepSize;
                }
                if (dy != 0) {
                    this.velY = dy > 0 ? this.stepSize : -this.stepSize;
                }
                result = false;
            } else {
                this.velX = 0;
                this.velY = 0;
            }
        } else {
            this.velX = 0;
            this.velY = 0;
        }
        return result;
    }
    
    @Override
    public final void update() {
        if (this.state == 2) {
            // The bubble anchors to the unit when first shown (x -10) and each time the cycle
            // restarts at 6. It sits 3 units ahead when direction is 0, otherwise 3 behind, and 2
            // units below.
            if (this.bubble.z == 6 || this.bubble.x == -10) {
                this.bubble.x = this.x + (this.direction == 0 ? 3 : -3);
                this.bubble.y = this.y + 2;
            }
            this.bubble.z++;
            if (this.bubble.z > 17) {
                this.bubble.z = 6;
            }
        }
        super.update();
    }
    
    @Override
    public final void createTarget() {
        // Unlike the spawn point in onTick, x adds 30 and uses farmRows-2 column steps.
        this.target = new GridPoint(FarmScreen.gridMax.x + 30 + MathUtil.randomBelow(FarmScreen.farmRows - 2) * 24, FarmScreen.gridMax.y + 12 + MathUtil.randomBelow(3) * 24);
    }
    
    @Override
    public final MapObject pickRandomTarget() {
        // Picks a random object from this side's feed queue, returning null if its spot is blocked
        // or its frameIndex is nonzero.
        MapObject obj = (MapObject)FarmScreen.feedQueues[this.ownerSide].elementAt(MathUtil.randomBelow(FarmScreen.feedQueues[this.ownerSide].size()));
        return MapScreen.isBlocked(obj.x, obj.y) || obj.frameIndex != 0 ? null : obj;
    }
}
