/*
 * Dog unit for the farm map whose movement is driven by shared static flags. While chasing is set
 * and FarmScreen.farmId differs from the game state's id, it heads for the player at step 6 or 8,
 * and the first time it gets within 24 pixels on both axes a bite message is shown. Otherwise a
 * visible dog walks to the shared targetPos at step 2 and, on arriving, hides and stores itemId as
 * a product, while a hidden dog roams at random.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;
import screen.FarmScreen;
import screen.MapScreen;

public final class Dog extends Unit {

    /**
     * Shared by all dogs as the destination while visible and not chasing, and as the point whose
     * reach within 18 pixels ends the trip.
     */
    public static GridPoint targetPos;
    public static boolean chasing = false;
    /**
     * Nothing in this class clears hasBitten, so the bite message is shown once after it is
     * cleared elsewhere.
     */
    public static boolean hasBitten = false;
    public static byte count = 0;
    public static short itemId = -1;

    public Dog() {
    }

    public Dog(int level, byte type) {
        super(0, 0, level, type);
        // count is static, so each dog built with a level and type raises the one shared total.
        this.count++;
    }

    @Override
    public final void onTick() {
        // x starts three tiles past the farm columns plus a random multiple of 4 pixels; y is 48
        // plus four times a random value below 30.
        this.setPosition(
                (FarmScreen.farmCols + 3) * 24 + (MathUtil.randomBelow((MapScreen.mapCols - FarmScreen.farmRows - FarmScreen.farmCols - 5) * 6) << 2),
                (MathUtil.randomBelow(30) << 2) + 48);
    }

    @Override
    public final void onArrive() {
        this.target = new GridPoint();
        this.createTarget();
    }

    @Override
    public final void onIdle() {
        if (Dog.chasing && FarmScreen.farmId != GameMidlet.gameState.id) {
            // Step sizes below 3 are the roaming value 2, so a dog still walking slowly is reset
            // while the chase is on.
            if (this.stepSize < 3) {
                this.resetPosition();
            }

            if (!Dog.hasBitten
                    && MathUtil.abs(GameMidlet.gameState.x - this.x) <= 24
                    && MathUtil.abs(GameMidlet.gameState.y - this.y) <= 24) {
                Dog.hasBitten = true;
                gCanvas.showOkMessage("you've bitten by a dog", new DogBiteAction(this));
                gCanvas.dialog.setDelay(20);
            }
        }

        // An itemId of -1 hides the dog on every idle tick; otherwise a living hidden dog is shown
        // again.
        if (Dog.itemId == -1) {
            this.visible = false;
        } else if (this.alive && !this.visible) {
            this.visible = true;
        }
    }

    @Override
    public final void createTarget() {
        if (Dog.chasing && FarmScreen.farmId != GameMidlet.gameState.id) {
            // hitPoints above 20 with alive false gives the faster step 8; every other case uses
            // 6.
            if (this.hitPoints > 20 && !this.alive) {
                this.stepSize = 8;
            } else {
                this.stepSize = 6;
            }

            this.target = new GridPoint(GameMidlet.gameState.x, GameMidlet.gameState.y);
        } else if (this.visible) {
            this.stepSize = 2;
            this.target = Dog.targetPos;
        } else {
            // Hidden roaming picks x from 288 and y from 24 upward, both offset by random
            // multiples of 4 pixels.
            this.target = new GridPoint(
                    (MathUtil.randomBelow(126) << 2) + 288,
                    (MathUtil.randomBelow(36) << 2) + 24
            );
        }
    }

    @Override
    public final void resetPosition() {
        // A hidden dog waits 200 ticks when nextRandom(2) returns 0.
        if (!this.visible && MathUtil.nextRandom(2) == 0) {
            this.waitTicks = 200;
        }

        // Arriving within 18 pixels of targetPos hides the dog, marks it not alive, makes it wait
        // 200 ticks and stores itemId under its id.
        if (this.visible
                && MathUtil.distance(Dog.targetPos.x, Dog.targetPos.y, this.x, this.y) < 18) {
            this.visible = false;
            this.alive = false;
            this.waitTicks = 200;
            FarmScreen.getInstance().storeProduct(Dog.itemId, this.id);
        }

        super.resetPosition();

        // Runs after the superclass reset so a chasing dog keeps no wait set above.
        if (Dog.chasing && FarmScreen.farmId != GameMidlet.gameState.id) {
            this.waitTicks = 0;
        }
    }
}
