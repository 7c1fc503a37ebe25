/*
 * Asks whether to leave a slot item and, on yes, runs LeaveItemConfirmAction. That action reads
 * the package-visible owner to refresh the FriendScreen afterwards.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.NamedItem;
import unnamed.Tickable;

final class LeaveItemPromptAction implements Tickable {
    final FriendScreen owner;
    private final BaseElement item;
    private final NamedItem entry;

    LeaveItemPromptAction(FriendScreen friendScreen,BaseElement baseElement, NamedItem lastItemEaten) {
        this.owner = friendScreen;
        this.item=baseElement;
        this.entry=lastItemEaten;
    }

    @Override
    public final void tick() {
        gCanvas.showConfirm("do you want to leave your item here ?",
                new LeaveItemConfirmAction(this,item,entry));
    }
}
