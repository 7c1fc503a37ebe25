package unnamed;

import java.util.Vector;

/**
 * Road points of the current map, collected by MapScreen.loadLevel from the road-crossing tiles:
 * the crossing tiles themselves, and for each one a spawn point just off the left or right edge
 * of the screen.
 */
public final class RoadData {
    public static Vector crossPoints = new Vector();
    public static Vector spawnPoints = new Vector();
}
