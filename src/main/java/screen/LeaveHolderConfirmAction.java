/*
 * Runs after the player confirms leaving a holder item. It sends the item's offsetY with flag 1,
 * removes the entry from pending items, removes the selected grid cell and redraws the player
 * detail.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;

import unnamed.BaseElement;
import unnamed.GameSender;
import unnamed.GridMenu;
import unnamed.NamedItem;
import unnamed.Tickable;

final class LeaveHolderConfirmAction implements Tickable {
	private LeaveHolderAction prompt;
	private final BaseElement item;
	private final NamedItem entry;

	LeaveHolderConfirmAction(LeaveHolderAction prompt,BaseElement item,NamedItem entry) {
		this.prompt=prompt;
		this.item=item;
		this.entry=entry;
	}

	@Override
	public final void tick() {
		GameSender.getInstance().sendShortByte(
				(int) this.item.offsetY, 1);
		GameMidlet.pendingItems.removeElement(this.entry);
		GridMenu.getInstance().removeSelected();
		this.prompt.owner.showPlayerDetail(GameMidlet.gameState,GameMidlet.config);
	}
}
