/*
 * Singleton map camera that keeps a pixel offset of the screen into the map and eases it toward a
 * target offset. Targets come from setTarget and setPosition, or from GameMidlet.gameState's
 * position scaled by BaseScreen.scale in updateForFocus and follow. step moves the view a fraction
 * of the remaining distance on each call. updateForFocus has to run first, because it sets the
 * static tile scale and the maxX/maxY limits that every clamp uses. Levels whose background id is
 * -1 are centred on any axis where the map is smaller than the screen.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.MapScreen;

public final class MapCamera {
	private static MapCamera instance;
	public static boolean dirty = false;
	/**
	 * viewX/viewY are the current offset and targetX/targetY the goal that step eases toward; only
	 * updateForFocus sets maxX/maxY.
	 */
	public int viewX;
	public int viewY;
	public int targetX;
	public int targetY;
	public int maxX;
	public int maxY;
	/**
	 * follow compares it with the clock in tenths of a second, and setTarget resets it to 0.
	 */
	public long lastTime;
	private int velX;
	/**
	 * accX and accY carry the leftover sixteenths of a pixel from one step to the next, so slow
	 * movement still adds up.
	 */
	private int accX;
	private int velY;
	private int accY;
	/**
	 * The look-ahead distance in pixels that follow adds in the facing direction; updateForFocus
	 * resets it to a tenth of the screen width.
	 */
	private static int scrollStep;
	/**
	 * The pixel size of one map tile, which is the tile size times the screen scale.
	 */
	private static int scale;

	public static MapCamera getInstance() {
		if (instance == null) {
			instance = new MapCamera();
		}

		return instance;
	}

	public static void setScrollStep(int step) {
		scrollStep = step;
	}

	/**
	 * It acts only when currentLevel indexes levelBgIds and that entry is -1. A screen 320 high
	 * over 10 rows of 24 px (240) gives -(80)/2 = -40, and setting view and target together skips
	 * the easing.
	 */
	private void clampToBounds() {
		// maps without a background get centered when smaller than the screen
		if (MapScreen.currentLevel >= 0 && MapScreen.currentLevel < MapScreen.levelBgIds.length
				&& MapScreen.levelBgIds[MapScreen.currentLevel] == -1) {
			if (gCanvas.height > MapScreen.mapRows * scale) {
				this.viewY = this.targetY = -(gCanvas.height - MapScreen.mapRows * scale) / 2;
			}

			if (gCanvas.width > MapScreen.mapCols * scale) {
				this.viewX = this.targetX = -(gCanvas.width - MapScreen.mapCols * scale) / 2;
			}
		}

	}

	/**
	 * x and y are map pixels to bring to the screen centre, and the result is clamped to [0, map
	 * width - screen width]. On a map narrower than the screen the upper clamp runs last and
	 * leaves a negative value: a 200 px map on a 240 px screen gives -40.
	 */
	public final void setTarget(int x, int y) {
		this.lastTime = 0L;
		this.targetX = x - gCanvas.centerX;
		this.targetY = y - gCanvas.centerY;
		if (this.targetX < 0) {
			this.targetX = 0;
		}

		if (this.targetX > MapScreen.mapCols * scale - gCanvas.width) {
			this.targetX = MapScreen.mapCols * scale - gCanvas.width;
		}

		if (this.targetY < 0) {
			this.targetY = 0;
		}

		if (this.targetY > MapScreen.mapRows * scale - gCanvas.height) {
			this.targetY = MapScreen.mapRows * scale - gCanvas.height;
		}

		this.clampToBounds();
	}

	public final void snapToTarget() {
		this.viewX = this.targetX;
		this.viewY = this.targetY;
	}

	/**
	 * Recomputes scale and scrollStep and then places the camera for the player's x; mapId affects
	 * only the vertical case.
	 */
	public final void updateForFocus(int mapId) {
		scale = MapScreen.tileSize * BaseScreen.scale;
		scrollStep = gCanvas.width / 10;
		// Past half a screen from the left, the player is centred unless near the right edge,
		// where the view pins to the edge and never goes below 0.
		if (GameMidlet.gameState.x * BaseScreen.scale > gCanvas.centerX) {
			if (GameMidlet.gameState.x * BaseScreen.scale < MapScreen.mapCols * scale - gCanvas.centerX
					- scale) {
				this.targetX = GameMidlet.gameState.x * BaseScreen.scale - gCanvas.centerX;
			} else {
				this.targetX = MapScreen.mapCols * scale - gCanvas.width;
				if (this.targetX < 0) {
					this.targetX = 0;
				}
			}
		} else {
			this.targetX = 0;
		}

		// A map narrower than the screen overrides the choice above with a centring offset.
		if (gCanvas.width > MapScreen.mapCols * scale) {
			this.targetX = -(gCanvas.width - MapScreen.mapCols * scale) / 2;
		}

		// Only the four listed map ids centre vertically when the map is shorter than the screen;
		// the others use the bottom edge.
		if (gCanvas.height > MapScreen.mapRows * scale
				&& (mapId - 1 == 57 || mapId - 1 == 58 || mapId - 1 == 59 || mapId - 1 == 10)) {
			this.targetY = -(gCanvas.height - MapScreen.mapRows * scale) / 2;
		} else {
			this.targetY = MapScreen.mapRows * scale - gCanvas.height;
		}

		// These are the largest offsets that keep the screen inside the map, and they are negative
		// for maps smaller than the screen.
		this.maxX = MapScreen.mapCols * scale - gCanvas.width;
		this.maxY = MapScreen.mapRows * scale - gCanvas.height;
		// viewX is clamped to [0, maxX] with the max check last, so a negative maxX wins; viewY is
		// clamped only from above.
		this.viewX = this.targetX;
		if (this.viewX < 0) {
			this.viewX = 0;
		}

		if (this.viewX > this.maxX) {
			this.viewX = this.maxX;
		}

		if (this.viewY > this.maxY) {
			this.viewY = this.maxY;
		}

		int oldTargetY = this.targetY;
		int oldMaxY = this.maxY;
		// targetY ends at maxY whatever the branch above chose, so step eases the view toward the
		// bottom edge.
		this.targetY = this.maxY;
	}

	/**
	 * Jumps view and target to the same point without clamping.
	 */
	public final void setPosition(int x, int y) {
		this.viewX = this.targetX = x;
		this.viewY = this.targetY = y;
	}

	public final void step() {
		// eases the view toward the target using 4-bit fixed point remainders
		if (this.viewX != this.targetX) {
			// Example with a distance of 10: vel 20, acc 0+20=20, view +1, acc 4. Next distance 9:
			// vel 18, acc 22, view +1, acc 6. This is about an eighth of the gap per call.
			this.velX = this.targetX - this.viewX << 1;
			this.accX += this.velX;
			this.viewX += this.accX >> 4;
			this.accX &= 15;
			if (this.viewX < 0) {
				this.viewX = 0;
			}

			if (this.viewX > this.maxX) {
				this.viewX = this.maxX;
			}
		}

		// Y is clamped only to maxY, so negative centring offsets from clampToBounds survive here.
		if (this.viewY != this.targetY) {
			this.velY = this.targetY - this.viewY << 1;
			this.accY += this.velY;
			this.viewY += this.accY >> 4;
			this.accY &= 15;
			if (this.viewY > this.maxY) {
				this.viewY = this.maxY;
			}
		}

	}

	/**
	 * Eases first, then re-aims when the time check passes. The x target leads the player by
	 * scrollStep in the facing direction (direction 0 adds it) and changes only while that point
	 * is over half a screen from both edges.
	 */
	public final void follow() {
		this.step();
		// Tenths of a second, so 20 means two seconds.
		long now = System.currentTimeMillis() / 100L;
		if (now - this.lastTime >= 20L) {
			int focusX;
			if (GameMidlet.gameState.direction == 0) {
				focusX = GameMidlet.gameState.x * BaseScreen.scale + scrollStep;
			} else {
				focusX = GameMidlet.gameState.x * BaseScreen.scale - scrollStep;
			}

			if (focusX > gCanvas.centerX && focusX < scale * MapScreen.mapCols - gCanvas.centerX) {
				this.targetX = focusX - gCanvas.centerX;
			}

			// While the player is not within centerY - scale of the bottom, the player sits at
			// screen y = height - (centerY - scale).
			if (GameMidlet.gameState.y * BaseScreen.scale <= MapScreen.mapRows * scale - (gCanvas.centerY - scale)) {
				this.targetY = GameMidlet.gameState.y * BaseScreen.scale - (gCanvas.height - (gCanvas.centerY - scale));
			}

			// Near an edge the lead is dropped: facing leftDirection near the left gives 0, and
			// near the right gives the right edge.
			if (GameMidlet.gameState.direction == Unit2.leftDirection) {
				if (GameMidlet.gameState.x * BaseScreen.scale < gCanvas.centerX) {
					this.targetX = 0;
				}
			} else if (GameMidlet.gameState.x * BaseScreen.scale > MapScreen.mapCols * scale - gCanvas.centerX) {
				this.targetX = MapScreen.mapCols * scale - gCanvas.width;
			}

			this.clampToBounds();
		}

	}
}
