/*
 * Map entity with a position counter that moves forward one step on each advance call and wraps
 * back to -20 when it gets near its limit.
 */
package unnamed;

public final class AnimatedEntity extends MapEntity {
    private int step = 1;
    public int position = 0;
    public String name;
    public String title;
    public int limit;
    public int offset = 0;

    public AnimatedEntity() {
    }

    public AnimatedEntity(int x, int y, String name) {
        this.x = x;
        this.y = y;
        this.name = name;
    }

    public AnimatedEntity(String name, int limit) {
        this.name = name;
        this.limit = limit;
    }

    /**
     * The step is 1 unless changed. Example: limit 100, delta 10, position 90 becomes 91, which is
     * above 90, so position resets to -20.
     */
    public final void advance(int delta) {
        this.position += this.step;
        if (this.position > this.limit - delta) {
            this.position = -20;
        }
    }
}
