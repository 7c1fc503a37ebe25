/*
 * Action that sends its three stored values through ShopSender and then closes the dialog that
 * offered it.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ShopSender;
import unnamed.Tickable;

final class PositionClickAction implements Tickable {
    @Override
    public final void tick() {
        // The values are sent first, and only then is the dialog closed.
        ShopSender.getInstance().sendIntByteShort(this.first, this.second, this.third);
        gCanvas.closeDialog();
    }

    private final int first;
    private final int second;
    private final int third;

    PositionClickAction(LabelClickAction owner, int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
