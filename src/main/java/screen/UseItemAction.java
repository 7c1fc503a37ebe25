/*
 * Asks whether to use the entry and, on yes, runs UseItemConfirmAction, which sends the use
 * request.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.NamedItem;
import unnamed.Tickable;

final class UseItemAction implements Tickable {
	private final NamedItem entry;

	UseItemAction(FriendScreen friendScreen,NamedItem lastItemEaten) {
		this.entry=lastItemEaten;
	}

	@Override
	public final void tick() {
		gCanvas.showConfirm("do you want to use this item?",
				new UseItemConfirmAction(this,entry));
	}
}
