/*
 * Chooses what follows when an item option is picked. Code 99 asks to take the item through
 * SellItemAction, an itemId of -1 opens the shop confirm, and any other case confirms the option's
 * text before sending it through UseItemAction2.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.Tickable;

final class ItemOptionAction implements Tickable {
	private final int code;

	private final int itemId;

	private final BaseElement item;

	private final String[] options;

	private final int optionIndex;

	ItemOptionAction(FriendScreen screen, int code, int itemId, BaseElement item, String[] options, int optionIndex) {
		this.code = code;
		this.itemId = itemId;
		this.item = item;
		this.options = options;
		this.optionIndex = optionIndex;
	}

	@Override
	public final void tick() {
		if (this.code == 99) {
			gCanvas.showConfirm("Do you want this item ?", new SellItemAction(this, this.item));
		} else if (this.itemId == -1) {
			ShopScreen.showConfirm(this.item);
		} else {
			// optionIndex must be a valid index into options.
			gCanvas.showConfirm(this.options[this.optionIndex],
					new UseItemAction2(this, this.itemId, this.code, this.optionIndex));
		}

	}
}
