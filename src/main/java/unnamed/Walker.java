/*
 * Base moving object with an optional speech bubble and a movement request check. tryMove reads
 * state2: -1 freezes the walker, 10, 2 and 4 are kept and refuse movement, and any other value
 * starts a move that is tested with MapScreen.isBlocked before velX/velY are set to plus or minus
 * stepSize. It returns true whenever no move was started. update keeps the bubble 45 pixels above
 * the walker and drops it once its tick returns true.
 */
package unnamed;

import screen.GameObject;
import screen.MapScreen;
import screen.SpeechBubble;

public class Walker extends GameObject {

    public static byte idleState = 0;
    public static byte leftDirection = 2;

    public int id;
    public int height;
    public byte frameWidth;
    public byte frameHeight;

    public int targetX, targetY;
    public int velX = 0, velY = 0;
    /**
     * Magnitude tryMove gives each moving axis, whatever the delta's size.
     */
    public int stepSize = 4;

    public byte state2 = 0;
    public byte direction = leftDirection;

    public SpeechBubble bubble;
    public String name = "";
    public byte speed = 7;

    @Override
    public void paint(DrawHelper g) {
        if (this.bubble != null) {
            this.bubble.paint(g);
        }
    }

    /** 
     * Attempt to move the walker by delta; returns true if it stays in place
     */
    public boolean tryMove(int deltaX, int deltaY) {
        if (this.state2 == -1) {
            // no movement allowed
            this.velX = 0;
            this.velY = 0;
            return true;
        }

        // Kept states fall through to the final branch, which stops the walker and returns true.
        if (this.state2 != 10 && this.state2 != 2 && this.state2 != 4) {
            this.state2 = 0;
        }

        if (this.state2 == 0 || this.state2 == 1) {
            this.state2 = 1;
            int checkX = this.x;
            int checkY = this.y;
            // With the inherited state at 2 the blocked check starts from the pending target
            // instead of the current position.
            if (state == 2) {
                checkX = this.targetX;
                checkY = this.targetY;
            }
            if (MapScreen.isBlocked(checkX + deltaX, checkY + deltaY)) {
                // movement blocked
                this.velX = 0;
                this.velY = 0;
                return true;
            }
            // An axis is set only when its delta is non-zero, so delta (3, 0) with stepSize 4 sets
            // velX to 4 and leaves velY unchanged.
            if (deltaX != 0) {
                if (deltaX > 0) {
                    this.velX = this.stepSize;
                } else {
                    this.velX = -this.stepSize;
                }
            }
            if (deltaY != 0) {
                if (deltaY > 0) {
                    this.velY = this.stepSize;
                } else {
                    this.velY = -this.stepSize;
                }
            }
            return false;
        }

        this.velX = 0;
        this.velY = 0;
        return true;
    }

    @Override
    public void update() {
        if (this.bubble != null) {
            this.bubble.setPosition(this.x, this.y - 45);
            if (this.bubble.tick()) {
                this.bubble = null;
            }
        }
    }

    /**
     * Setting target and current position together leaves no movement pending.
     */
    public final void setPosition(int x, int y) {
        this.x = this.targetX = x;
        this.y = this.targetY = y;
    }
}
