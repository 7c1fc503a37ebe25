package screen;

import java.util.Vector;

/**
 * Holds the home panel and its list of rows. The list is emptied when the server connection
 * closes (PacketHandler3.onClose), so nothing from the old session stays on it.
 */
public final class HomeScreen {
    private static HomeScreen instance;
    public final Panel panel = new Panel();

    /**
     * Created on the first call and reused after that.
     */
    public static HomeScreen getInstance() {
        if (instance == null) {
            instance = new HomeScreen();
        }
        return instance;
    }

    /**
     * The panel's rows.
     */
    public static final class Panel {
        public final Vector list = new Vector();
    }
}
