/*
 * Plain holder for a room's name and its x and y position.
 */
package unnamed;

public final class RoomInfo {
    public String name;
    public int positionX;
    public int positionY;
}
