/*
 * Mutable pair of short coordinates with no behavior.
 */
package unnamed;

public final class Point2 {
  public short posX;
  public short posY;
}
