/*
 * Abstract subclass of CommandBar that adds no members of its own.
 */
package unnamed;

public abstract class BaseSprite extends CommandBar {
}
