/*
 * Tickable callback whose tick closes the current gCanvas dialog.
 */
package com.TeaM.Avatar_Cam;

import unnamed.Tickable;

public class CanvasRefreshCallback implements Tickable {
	
	CanvasRefreshCallback() {
	}

	@Override
	public void tick() {
		gCanvas.closeDialog();
	}
}
