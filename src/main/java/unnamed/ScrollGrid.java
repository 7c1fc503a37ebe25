/*
 * Tracks a selected cell in a grid and its scroll offsets, moved by arrow keys or by dragging and
 * tapping inside the view. setup fixes the geometry, update runs each frame, and setIndex jumps to
 * a cell. Key moves and setIndex recompute scroll through clampScroll, which ties scrollX to the
 * row and scrollY to the column. scrollX, scrollY and their saved copies are static, so all grids
 * share them, and selection changes reach the screen through gCanvas.currentScreen.setMode.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.GameState;

public final class ScrollGrid {

	private int viewX;
	private int viewY;
	private int rows;
	private int columns;
	private int count;
	private int index;
	public int maxScrollY;
	public int height;
	public int top;
	public int left;
	private int cellHeight;
	public boolean ready = false;
	private boolean moved;
	private int viewWidth;
	private int marginY;
	public int maxScrollX;
	private int cellWidth;
	private int marginX;
	public int width;
	public static int scrollX;
	public static int scrollY;
	public static int savedScrollX;
	public static int savedScrollY;
	private int savedDragScrollX = 0;
	private int savedDragScrollY = 0;
	private boolean anchorXSet = false;
	private boolean anchorYSet = false;
	// gCanvas eases savedScrollX/savedScrollY toward scrollX/scrollY each frame: speed is the
	// step in 1/16 units and accum keeps the fraction left over for the next frame.
	public int speedX;
	public int speedY;
	public int accumX;
	public int accumY;

	private void clampScroll() {
		// Puts the selected row near mid-view. With columns 4, cellHeight 30, marginY 100 and
		// index 9, the row is 2, so 60 - 50 = 10.
		this.scrollX = this.index / this.columns * this.cellHeight - this.marginY / 2;
		if (this.scrollX < 0) {
			this.scrollX = 0;
		}
		if (this.scrollX > this.maxScrollX) {
			this.scrollX = this.maxScrollX;
		}
		// On the first row, or past the last, the eased copy is set directly, so it jumps instead
		// of gliding.
		if (this.index / this.columns > this.rows - 1 || this.index / this.columns == 0) {
			this.savedScrollX = this.scrollX;
		}
		this.scrollY = this.index % this.columns * this.cellWidth - this.marginX / 2;
		if (this.scrollY < 0) {
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScrollY) {
			this.scrollY = this.maxScrollY;
		}
		if (this.index % this.columns > this.columns - 1 || this.index % this.columns == 0) {
			this.savedScrollY = this.scrollY;
		}
	}

	public final void update() {
		// Input is ignored while a screen transition runs or a popup is open.
		if (!gCanvas.transition.active && gCanvas.popup == null) {
			moved = false;
			if (gCanvas.keyDown[8]) {
				// Keys 8 and 2 move by a row and keys 6 and 4 by one cell, wrapping at the ends.
				// With count 10 and columns 4, down from 8 goes to 0 and up from 1 goes to 9.
				index += columns;
				if (index >= count) {
					index = 0;
				}
			} else if (gCanvas.keyDown[2]) {
				index -= columns;
				if (index < 0) {
					index = count - 1;
				}
			} else if (gCanvas.keyDown[6]) {
				index++;
				if (index >= count) {
					index = 0;
				}
			} else if (gCanvas.keyDown[4]) {
				index--;
				if (index < 0) {
					index = count - 1;
				}
			}
			if (gCanvas.keyDown[4] || gCanvas.keyDown[6] || gCanvas.keyDown[8] || gCanvas.keyDown[2]) {
				moved = true;
				gCanvas.currentScreen.setMode(index, true);
				// Clearing the flags makes each press move the selection only once.
				gCanvas.keyDown[4] = false;
				gCanvas.keyDown[6] = false;
				gCanvas.keyDown[8] = false;
				gCanvas.keyDown[2] = false;
			}
			// Once a press has started inside this view, this writes the clamped values back into
			// gCanvas, so later readers of touchX and touchY see them clamped to this view.
			if (anchorXSet) {
				if (gCanvas.touchX < viewX) {
					gCanvas.touchX = viewX;
				} else if (gCanvas.touchX > viewX + viewWidth) {
					gCanvas.touchX = viewX + viewWidth;
				}
				if (gCanvas.touchY < viewY) {
					gCanvas.touchY = viewY;
				} else if (gCanvas.touchY > viewY + marginY) {
					gCanvas.touchY = viewY + marginY;
				}
			}
			if (gCanvas.isTouchIn(viewX, viewY, viewWidth, marginY)) {
				if (gCanvas.pressed) {
					if (!anchorXSet) {
						// The offset at press start is kept so the drag adds to it, and either
						// scroll may overshoot its range by up to 5.
						savedDragScrollX = savedScrollX;
						anchorXSet = true;
					}
					scrollX = savedDragScrollX + (gCanvas.downY - gCanvas.touchY);
					if (scrollX < -5) {
						scrollX = -5;
					}
					if (scrollX > maxScrollX + 5) {
						scrollX = maxScrollX + 5;
					}
					if (!anchorYSet) {
						savedDragScrollY = savedScrollY;
						anchorYSet = true;
					}
					scrollY = savedDragScrollY + (gCanvas.downX - gCanvas.touchX);
					if (scrollY < -5) {
						scrollY = -5;
					}
					if (scrollY > maxScrollY + 5) {
						scrollY = maxScrollY + 5;
					}
				}
				if (gCanvas.tapped) {
					anchorXSet = false;
					int dragDX = gCanvas.downY - gCanvas.touchY;
					int dragDY2 = gCanvas.downX - gCanvas.touchX;
					if ((Math.abs(dragDX) < 10) && (Math.abs(dragDY2) < 10) && !gCanvas.dragged) {
						// A tap moving under 10 pixels each way, with no drag, maps the touch to a
						// cell. The row comes from the vertical offset, and the column from the
						// horizontal one when there is more than one column. The result is clamped
						// to 0..rows * columns - 1.
						index = (scrollX + gCanvas.touchY - viewY) / cellHeight * columns;
						if (columns > 1) {
							index += (scrollY + gCanvas.touchX - viewX) / cellWidth;
						}
						if (index < 0) {
							index = 0;
						}
						if (index >= rows * columns) {
							index = rows * columns - 1;
						}
						if (gCanvas.currentScreen == GameState.mapMode) {
							gCanvas.currentScreen.setMode(index, false);
						} else {
							gCanvas.currentScreen.setMode(index, true);
						}
					}
					anchorYSet = false;
				}
			}
			if (moved) {
				clampScroll();
			}
		}
	}

	public final void setIndex(int newIdx) {
		index = newIdx;
		clampScroll();
	}

	public final void setup(int vx, int vy, int cw, int ch, int maxW, int maxH, int mvx, int mvy, int n) {
		viewX = vx;
		viewY = vy;
		// Rows and columns count the whole cells that fit in maxH and maxW, so maxW 200 and cw 50
		// give 4 columns. Each max scroll is the content size minus the visible size, never below
		// 0.
		rows = maxH / ch;
		columns = maxW / cw;
		count = n;
		cellWidth = cw;
		cellHeight = ch;
		viewWidth = maxW;
		marginY = mvy;
		marginX = mvx;
		index = 0;
		scrollX = 0;
		scrollY = 0;
		savedScrollX = 0;
		maxScrollX = maxH - marginY;
		if (maxScrollX < 0) {
			maxScrollX = 0;
		}
		savedScrollY = 0;
		maxScrollY = maxW - marginX;
		if (maxScrollY < 0) {
			maxScrollY = 0;
		}
		ready = true;
		savedDragScrollX = 0;
	}

}
