package unnamed;

/**
 * The table callbacks' form of Tickable: they implement run(), and tick() runs it, so they can be
 * held wherever a Tickable is (menu items, the canvas dialogs).
 */
public interface Action extends Tickable {
	void run();

	@Override
	default void tick() {
		run();
	}
}
