/*
 * Close command handler: hides its menu by clearing listMode and active, then runs the static
 * onClose callback when one is set.
 */
package screen;

import unnamed.Tickable;

final class CloseAction implements Tickable {
	private ListMenu owner;

	CloseAction(ListMenu listMenu) {
		this.owner = listMenu;
	}

	@Override
	public final void tick() {
		ListMenu listMenu = owner;
		owner.listMode = false;
		listMenu.active = false;
		if (ListMenu.onClose != null) {
			ListMenu.onClose.tick();
		}
	}
}
