/*
 * Turret unit that spawns to the right of the farm and picks destinations around a given origin.
 * onTick places it at a random spawn point when team equals its id; otherwise it takes the
 * onArrive target, swaps in a random spawn-area point if its current position is blocked, and
 * jumps straight there.
 */
package unnamed;

import screen.FarmScreen;
import screen.MapScreen;

public final class Wanderer extends TurretUnit {

    public static GridPoint lastPos;
    public static int count = 0;

    public Wanderer(int level, byte type, byte subtype) {
        super(0, 0, level, type);
        // The constructor sets team to 0, so onTick's spawn branch runs only for a unit whose id
        // is 0 unless team is changed later.
        this.team = 0;
        this.ownerSide = 0;
        count++;
    }

    /**
     * A random multiple of 4 pixels across the columns left after the farm rows, farm columns and
     * 5 more.
     */
    private static int edgeOffset() {
        return MathUtil.randomBelow(
                (MapScreen.mapCols - FarmScreen.farmRows - FarmScreen.farmCols - 5) * 6
        ) << 2;
    }

    @Override
    public final void onTick() {
        this.target = new GridPoint();

        if (this.team == this.id) {
            int spawnX = (FarmScreen.farmCols + 3) * 24 + edgeOffset();
            this.target.x = spawnX;
            this.targetX = spawnX;
            this.x = spawnX;

            // y is 72 plus four times a random value below 24.
            int spawnY = MathUtil.randomBelow(24) << 2;
            this.target.y = spawnY + 72;
            this.targetY = spawnY + 72;
            this.y = spawnY + 72;
        } else {
            onArrive();
            // Only the current position is tested, not the target onArrive produced.
            if (MapScreen.isBlocked(this.x, this.y)) {
                this.target = new GridPoint(
                        (FarmScreen.farmCols + 3) * 24 + edgeOffset(),
                        (MathUtil.randomBelow(24) << 2) + 72
                );
            }
            this.x = this.targetX = this.target.x;
            this.y = this.targetY = this.target.y;
        }
    }

    @Override
    public final void onTargetSet(GridPoint origin) {
        // Each axis is origin minus 48 plus four times a random value below 24, so the point lands
        // around the origin in 4-pixel steps.
        this.target = new GridPoint(
                origin.x - 48 + (MathUtil.randomBelow(24) << 2),
                origin.y - 48 + (MathUtil.randomBelow(24) << 2)
        );
    }

    @Override
    public final void createTarget() {
        super.createTarget();
    }
}
