/*
 * Ends the session when ticked. It detaches the packet handler, disconnects, clears game state,
 * stops the transition, empties the message queue, stops sound and resets the frame registry.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;
import screen.FrameRegistry;
import screen.GameState;

final class LogoutAction implements Tickable
{
	LogoutAction(final CityConnector connector) {
	}

	@Override
	public final void tick() {
		GameMidlet.retryLimit = 8;
		PacketHandler3.getInstance().currentScreen = null;
		ServerConnection.getInstance().disconnect();
		GameState.getInstance().clear();
		gCanvas.transition.active = false;
		gCanvas.messageQueue.removeAllElements();
		SoundManager2.stop();
		FrameRegistry.reset();
	}
}
