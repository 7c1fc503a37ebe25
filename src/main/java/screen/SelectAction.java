/*
 * Select command handler: calls the owner's activateSelected, which hides the menu and runs the
 * chosen item's handler.
 */
package screen;

import unnamed.Tickable;

final class SelectAction implements Tickable {
	private ListMenu owner;

	SelectAction(ListMenu listMenu) {
		this.owner = listMenu;
	}

	@Override
	public final void tick() {
		owner.activateSelected();
	}
}
