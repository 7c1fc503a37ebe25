/*
 * On confirm, runs the grid menu's right command handler, then opens the lucky wheel over the
 * current screen with the item's offsetY.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.GridMenu;
import unnamed.Tickable;

final class SellItemAction implements Tickable {
	private final BaseElement item;

	SellItemAction(ItemOptionAction owner, BaseElement item) {
		this.item = item;
	}

	@Override
	public final void tick() {
		GridMenu.getInstance().rightCommand.handler.tick();
		LuckyWheelScreen.getInstance().open(gCanvas.currentScreen, this.item.offsetY);
	}
}
