/*
 * Shows the item at the shop's selectedIndex by passing that element's offsetY to
 * ShopScreen.showItem; selectedIndex must be a valid index into items.
 */
package screen;

import unnamed.BaseElement;
import unnamed.Tickable;

final class SelectItemAction2 implements Tickable {

	private ShopScreen screen;

	SelectItemAction2(ShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void tick() {
		ShopScreen.showItem(((BaseElement) this.screen.items.elementAt(this.screen.selectedIndex)).offsetY);
	}
}
