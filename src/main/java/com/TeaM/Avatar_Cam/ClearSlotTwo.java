/*
 * Tickable callback whose tick resets the shared gCanvas.popup to null.
 */
package com.TeaM.Avatar_Cam;

import unnamed.Tickable;

final class ClearSlotTwo implements Tickable {
	@Override
	public final void tick() {
		gCanvas.popup = null;
	}
}
