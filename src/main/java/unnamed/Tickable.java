/*
 * Interface for objects that are advanced one step at a time through tick.
 */
package unnamed;

public interface Tickable {
	void tick();
}
