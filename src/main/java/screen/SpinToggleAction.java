/*
 * Arms the wheel and toggles key 5's held state: one press starts the swing, the next ends it and
 * raises key-up.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class SpinToggleAction implements Tickable {

	private LuckyWheelScreen owner;

	SpinToggleAction(LuckyWheelScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void tick() {

		this.owner.spinArmed = true;
		if (!gCanvas.keyHeld[5]) {
			gCanvas.keyHeld[5] = true;
		} else {
			gCanvas.keyHeld[5] = false;
			gCanvas.keyUp[5] = true;
		}
	}
}
