/*
 * First step of leaving a holder item: asks for confirmation and passes itself, the item and the
 * entry to LeaveHolderConfirmAction, which reads owner to refresh the screen.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.NamedItem;
import unnamed.Tickable;

final class LeaveHolderAction implements Tickable {
	final FriendScreen owner;
	private final BaseElement item;
	private final NamedItem entry;

	LeaveHolderAction(FriendScreen friendScreen,BaseElement item, NamedItem lastItemEaten) {
		this.owner = friendScreen;
		this.item=item;
		this.entry=lastItemEaten;
	}

	@Override
	public final void tick() {
		gCanvas.showConfirm(
				"do you want to leave your item here ?",
				new LeaveHolderConfirmAction(this,item,entry));
	}
}
