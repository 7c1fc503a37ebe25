/*
 * Base class with empty tick and paint hooks for subclasses to override.
 */
package unnamed;

public class Handler2 {
    public void onTick() {
    }
    
    public void onPaint(final DrawHelper graphics) {
    }
}
