package screen;

/**
 * Per-frame hook polled at the start of the map screens' tick: the farm screen calls update while
 * active is set, the fishing screen calls tick while pending is set, and each call clears its
 * flag, so one raise gives one step. visible is raised when the farm screen is entered. Nothing in
 * this tree raises active or pending: MapScreen runs its delayed work through an Android Handler
 * (scheduleStart) instead of this poll.
 */
final class Ticker {
    static boolean active;
    static boolean pending;
    static boolean visible;

    static void update() {
        active = false;
    }

    static void tick() {
        pending = false;
    }
}
