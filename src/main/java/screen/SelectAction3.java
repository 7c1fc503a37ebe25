/*
 * Centre command of the city list. On a chosen server of an open city it shows a login dialog,
 * records the time and logs in; otherwise it opens a closed city or closes an open one.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

final class SelectAction3 implements unnamed.Tickable {
    private CitySelectScreen owner;

    SelectAction3(CitySelectScreen screen) {
        owner = screen;
    }

    @Override
    public final void tick() {
        if (owner.expanded && owner.mode > 0 && owner.cityIndex >= 0) {
            gCanvas.showCancelDialog("logging in...");
            GameState.getInstance().loginTime = System.currentTimeMillis();
            GameState.getInstance().login();
        } else if (!owner.expanded) {
            owner.expanded = true;
            // Opening refits the scroll range, starts on server randomBelow(length - 1) + 1 and
            // scrolls that row into view.
            owner.resetLayout();
            owner.mode = unnamed.MathUtil.randomBelow(GameMidlet.serverNames[owner.cityIndex].length - 1) + 1;
            owner.clampScroll();
        } else {
            owner.expanded = false;
        }
    }
}
