/*
 * Finishes the Android activity when ticked; both constructors ignore their argument.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.Tickable;

final class ExitAction implements Tickable {

	ExitAction(CityMapScreen cityMapScreen) {
	}

	ExitAction(GameState gameState) {
	}

	@Override
	public final void tick() {

		gCanvas.activity.finish();
	}

}
