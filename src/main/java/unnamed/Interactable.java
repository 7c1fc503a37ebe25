/*
 * Farm unit that roams inside the farm grid while hidden and, once visible, walks to the shared
 * playerPos. It turns visible only when alive and itemId is not -1. Coming within 20 pixels
 * horizontally and 15 vertically of playerPos hides it, marks it not alive and stores itemId as a
 * product.
 */
package unnamed;

import screen.FarmScreen;

public final class Interactable extends Unit {

    public static GridPoint playerPos;
    public static GridPoint homePos;
    public static byte count = 0;
    public static byte maxCount = 5;
    public static short itemId = -1;

    public Interactable() {
    }

    public Interactable(int level, byte type) {
        super(0, 0, level, type);
        // count is static, so every unit built with a level and type adds to one shared total.
        this.count++;
    }

    @Override
    public final void onTick() {
        // Spawns 48 pixels right of gridMin.x plus a random multiple of 4, and 24 pixels below
        // gridMin.y plus four times a random value below 12.
        this.setPosition(
                (FarmScreen.gridMin.x + 48) + (MathUtil.randomBelow((FarmScreen.farmCols - 2) * 6) << 2),
                FarmScreen.gridMin.y + 24 + (MathUtil.randomBelow(12) << 2));
    }

    @Override
    public final void onArrive() {
        this.target = new GridPoint();

        if (!this.visible) {
            // Hidden units pick a random grid point 12 pixels in from gridMin, stepping in
            // multiples of 4.
            this.target = new GridPoint(
                    FarmScreen.gridMin.x + 12 + (MathUtil.randomBelow(FarmScreen.farmCols * 6) << 2),
                    FarmScreen.gridMin.y + 12 + (MathUtil.randomBelow(18) << 2));
        } else {
            this.target = playerPos;
        }
    }

    @Override
    public final void onIdle() {
        if (this.alive && !this.visible && Interactable.itemId != -1) {
            this.visible = true;
        }
    }

    @Override
    public final void resetPosition() {
        super.resetPosition();

        if (this.visible
                && MathUtil.abs(Interactable.playerPos.x - this.x) < 20
                && MathUtil.abs(Interactable.playerPos.y - this.y) < 15) {
            this.visible = false;
            this.alive = false;
            FarmScreen.getInstance().storeProduct(Interactable.itemId, this.id);
        }

        // The wait grows 50 ticks per kind step above 50: kind 50 waits 100, kind 52 waits 200.
        this.waitTicks = (this.kind - 50) * 50 + 100;
    }
}
