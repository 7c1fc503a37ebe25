/*
 * Tickable callback; each tick sets the shared gCanvas.popup to null.
 */
package com.TeaM.Avatar_Cam;

import unnamed.Tickable;

final class ClearSlotThree implements Tickable {
	@Override
	public final void tick() {
		gCanvas.popup = null;
	}
}
