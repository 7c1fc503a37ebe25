package screen;

/**
 * A map object with no drawing of its own in the base: DropItem supplies paint and update.
 */
public abstract class MapObject extends GameObject {
}
