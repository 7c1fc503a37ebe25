/*
 * Animates a bus that drives in from the right, slows to a stop at the bottom of the map, then
 * speeds up and leaves to the left. start places it 300 units right of player and sets the
 * player's state. update moves it each tick and flips phase when speed reaches zero, and render
 * draws it. direction, phase and finished are static, so every instance shares one trip's
 * progress.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.MapScreen;
import screen.ResourcePack;

public final class Bus {

	private static byte direction;
	private int speed;
	public static GridPoint player;
	private static Bitmap busImage;
	private static byte phase;
	private int timer;
	public static boolean active = false;
	private int waitTicks; // accumulates until the next speed step
	private static boolean finished = false;
	private int x;
	private int y;

	static {
		ResourcePack.open2("home");
		busImage = ResourcePack.loadBitmap("bus");
		ResourcePack.instance = null;
	}

	public final void update() {
		if ((phase == 1 && direction == 1) || (phase == -1 && direction == -1)) {
			// With direction -1 this runs after the stop, and finished keeps command 8 from being
			// sent twice in one trip.
			if (direction == -1 && !finished) {
				GameSender.getInstance().sendIntCommand(8);
				finished = true;
				GameMidlet.gameState.inBus = true;
			}
		}
		x -= speed;
		// Speed changes by one each time this reaches 20. From the start values, |15 - 7| adds 8
		// per tick, so the first slowdown comes on the third tick.
		waitTicks += MathUtil.abs(timer - speed / 2);
		if (waitTicks >= 20) {
			waitTicks = 0;
			speed -= phase;
			if (speed == 0) {
				phase = -1;
				timer = 8;
				GameMidlet.gameState.setPosition(GameMidlet.gameState.x, (MapScreen.mapRows - 1) * MapScreen.tileSize - 5);
				GameMidlet.gameState.setState((byte) 0);
				MapCamera.dirty = false;
				GameMidlet.gameState.inBus = false;
			}
		}
		if ((x + 58) * BaseScreen.scale < MapCamera.getInstance().viewX) {
			active = false;
			if (direction == -1) {
				gCanvas.showPleaseWait();
			}
		}
	}

	public final void start(byte dir) {
		if (active || MapScreen.currentLevel == -1) {
			return;
		}
		direction = dir;
		if (dir == 1) {
			MapCamera.getInstance().viewX = player.x * BaseScreen.scale - gCanvas.centerX;
		}
		y = MapScreen.mapRows * MapScreen.tileSize - busImage.getHeight() / BaseScreen.scale;
		x = player.x + 300;
		speed = timer = 15;
		waitTicks = 0;
		phase = 1;
		active = true;
		GameMidlet.gameState.setState((byte) -1);
		finished = false;
		if (direction == 1) {
			GameMidlet.gameState.inBus = true;
		}
	}

	public final void render(DrawHelper g) {
		int drawY = 0;
		if (speed > 1) {
			drawY = (gCanvas.frameCount % 6 < 3) ? 1 : 0;
		}
		DrawHelper.drawBitmapAligned(busImage, x * BaseScreen.scale, (drawY + y) * BaseScreen.scale,
		                             DrawHelper.TOP | DrawHelper.HCENTER);
	}
}
