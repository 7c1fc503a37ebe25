/*
 * Integer point with an optional z. MapEntity matches x and y to grid cells and uses z as an item
 * id.
 */
package unnamed;

public final class GridPoint {
    public int x;
    public int y;
    public int z;

    public GridPoint() {
        this.x = 0;
        this.y = 0;
    }

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public GridPoint(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
