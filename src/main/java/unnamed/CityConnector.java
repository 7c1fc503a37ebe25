/*
 * Reports failed city connections and turns a server's city list into a selection menu. The first
 * failure offers a confirm that goes back to city selection, and later failures only show a
 * notice. Each menu item holds a CityJoinAction for its own position in the list.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

public final class CityConnector {
    public static CityConnector instance;
    public static boolean pending;
    /**
     * Set after the first failure report, so only that first call shows the confirm dialog.
     */
    private boolean warned = false;

    public final void showConnectFailure() {
        if (!warned) {
            gCanvas.showConfirm("connecting fail. check connection, choose another city or upadate city list.", new BackToCitySelectAction(this));
        } else {
            gCanvas.showMessage("This city is idle, Please log in other cities or log in again after.");
        }
        warned = true;
    }

    public final void showCityList(int cityId, byte zone, String[] names, short[] serverIds) {
        if (gCanvas.transition.active || gCanvas.transition.listMode) {
            gCanvas.transition.active = false;
            gCanvas.transition.listMode = false;
        }
        gCanvas.closeDialog();
        Vector choices = new Vector();
        // The loop index becomes the join slot, so menu order matches the order of the names
        // array.
        for (int i = 0; i < names.length; ++i) {
            choices.addElement(new MenuItem(names[i], new CityJoinAction(this, cityId, zone, i)));
        }
        gCanvas.transition.openMenu(choices, 0, serverIds);
    }
}
