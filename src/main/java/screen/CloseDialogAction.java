/*
 * Enters the friend screen unless the game state is 2 or 13, then requests a shop refresh, shows a
 * please-wait notice and clears the owner's dialog reference.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.ShopSender;
import unnamed.Tickable;

final class CloseDialogAction implements Tickable {
    private TossEffectScreen owner;

    CloseDialogAction(TossEffectScreen owner) { this.owner = owner; }

    @Override
    public final void tick() {
        if (GameMidlet.gameState.state != 2 && GameMidlet.gameState.state != 13) FriendScreen.getInstance().enter();
        ShopSender.getInstance().sendRefresh();
        gCanvas.showPleaseWait();
        this.owner.dialog = null;
    }
}
