/*
 * Pop-up menu with three layouts: a horizontal strip of items when listMode is set
 * (setScrollItems), a vertical list showing at most five rows (mode 0, showMenu and the icon form
 * of openMenu), or a ring of six icon slots around the player's screen position (mode 1, the
 * cancel-action form of openMenu). Each open call resets the shared state and sets offsetY to the
 * screen height. Per frame, update reads keys and touches, animate eases the slide-in, scrolls,
 * ring radius and spin, and draw renders the current layout. Choosing an item hides the menu, runs
 * the stored cancel action if any, then the item's handler.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.CommandBar;
import unnamed.DrawHelper;
import unnamed.FrameImage;
import unnamed.MapCamera;
import unnamed.MathUtil;
import unnamed.TabbedPopup;
import unnamed.MenuItem;
import unnamed.Tickable;

public final class ListMenu extends CommandBar {

	/**
	 * Field initializers run before this body, so targetRadius ends as 60 plus 20 per scale step
	 * above 1, e.g. 80 at scale 2; the soft keys select and close through SelectAction and
	 * CloseAction.
	 */
	public ListMenu() {
		this.targetRadius = 60;
		this.targetRadius += ((BaseScreen.scale - 1) * 20);
		leftCommand = new MenuItem("select", new SelectAction(this));
		rightCommand = new MenuItem("Close", new CloseAction(this));
	}

	/**
	 * Keeps selectedIndex within 0..itemCount-1 after a touch computes it from coordinates; with
	 * no items it ends at -1, because the upper check runs last.
	 */
	private void clampSelection() {
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}
		if (this.selectedIndex >= this.itemCount) {
			this.selectedIndex = this.itemCount - 1;
		}
	}

	/**
	 * Hides the menu before any handler runs, so a handler may open a new menu. The cancel action
	 * stored by openMenu runs before the chosen item's handler.
	 */
	final void activateSelected() {
		this.listMode = false;
		this.active = false;
		// selectedItem is non-null only after the cancel-action openMenu; showMenu and
		// setScrollItems set it to null, and selectedIndex must address an element of items here.
		if (selectedItem != null) {
			selectedItem.handler.tick();
		}
		((MenuItem) this.items.elementAt(this.selectedIndex)).handler.tick();
	}

	public boolean listMode = false;
	/**
	 * Per-row icon ids for the vertical list, set only by the icon form of openMenu and cleared by
	 * the other open methods; -1 marks a row with no icon.
	 */
	private static short[] iconIndices;
	private static Bitmap focusIconBitmap;
	private static Bitmap subIconBitmap;
	/**
	 * Shared sheet of square frames, 24 pixels per scale step, that IconItem draws from by command
	 * id.
	 */
	public static FrameImage cmdSheet;
	/**
	 * Holds the cancel action from openMenu; every selection path runs its handler before the
	 * chosen item's.
	 */
	private static MenuItem selectedItem;

	static {
		// Class loading opens the effect pack, loads the command sheet and the ring's slot and
		// focus bitmaps, then sets ResourcePack.instance to null.
		ResourcePack.open2("effect");
		cmdSheet = FrameImage.load("cmd", 24 * BaseScreen.scale, 24 * BaseScreen.scale);
		subIconBitmap = ResourcePack.loadBitmap("subIcon");
		focusIconBitmap = ResourcePack.loadBitmap("focusIcon");
		ResourcePack.instance = null;
	}

	/**
	 * The action is wrapped in ActionWrapper, and the item draws as frame cmdId of cmdSheet.
	 */
	public final MenuItem createItem(String label, Tickable action, int cmdId) {
		return new IconItem(this, label, new ActionWrapper(this, action), cmdId);
	}

	/**
	 * Raises y by 15 pixels per scale step and clamps both coordinates at 0; at scale 2, y = 20
	 * gives anchorY 0 rather than -10.
	 */
	public final void setPosition(int anchorX, int y) {
		this.anchorX = anchorX;
		this.anchorY = y - 15 * BaseScreen.scale;
		if (this.anchorX < 0) {
			this.anchorX = 0;
		}
		if (this.anchorY < 0) {
			this.anchorY = 0;
		}
	}

	/**
	 * Opens the vertical list (mode 0); an empty vector returns before any state changes.
	 */
	public final void showMenu(Vector items, int align) {
		if (items.size() == 0) {
			return;
		}
		iconIndices = null;
		// offsetY starts a full screen height down, and animate halves it each frame.
		this.offsetY = gCanvas.height;
		this.mode = 0;
		this.items = items;
		this.itemCount = this.items.size();
		this.itemHeight = 0;
		this.itemWidth = 0;
		for (int i = 0; i < this.itemCount; i++) {
			MenuItem item = (MenuItem) this.items.elementAt(i);
			// Width is the widest label plus 20 pixels per scale step; height grows by one spareY
			// row per item.
			int w = TextRenderer.blackText.measureWidth(item.label) + 20 * BaseScreen.scale;
			if (w > this.itemWidth) {
				this.itemWidth = w;
			}
			this.itemHeight += BaseScreen.spareY;
		}
		// A narrow menu is widened to a third of the screen, capped at 250 only on this path: on a
		// 900-pixel screen a 120-pixel menu becomes 250, while a 280-pixel label keeps 280.
		if (this.itemWidth < gCanvas.width / 3) {
			this.itemWidth = gCanvas.width / 3;
			if (this.itemWidth > 250) {
				this.itemWidth = 250;
			}
		}
		// Whatever happened above, the menu is never wider than the screen less 4 pixels.
		if (this.itemWidth > gCanvas.width - 4) {
			this.itemWidth = gCanvas.width - 4;
		}
		this.itemHeight += 4 * BaseScreen.scale;
		// align 0 places the box at the left edge, 1 at the right, and any other value centres it.
		switch (align) {
			case 0:
				this.anchorX = 2 * BaseScreen.scale;
				break;
			case 1:
				this.anchorX = gCanvas.width - this.itemWidth - 2 * BaseScreen.scale;
				break;
			default:
				this.anchorX = (gCanvas.width >> 1) - (this.itemWidth >> 1);
				break;
		}
		// With more than five items only five rows show and the rest scroll; maxVScroll is the
		// hidden rows' height, e.g. 8 items leave 3 * spareY.
		if (this.itemCount > 5) {
			this.itemHeight = 5 * BaseScreen.spareY + 4 * BaseScreen.scale;
		}
		// The box sits above the bottom by its own height plus defaultHeight and
		// CommandBar.activeCount, less 12, and is lowered by 10 pixels per scale step on screens
		// under 200 pixels tall.
		this.anchorY = -12 + (gCanvas.height - this.itemHeight - BaseScreen.defaultHeight - CommandBar.activeCount);
		if (gCanvas.height < 200) {
			this.anchorY += 10 * BaseScreen.scale;
		}
		// baseY, the top of the drawn rows, starts one row above the bottom; animate sets it to
		// anchorY.
		this.baseY = gCanvas.height - BaseScreen.spareY;
		this.active = true;
		this.listMode = false;
		this.selectedIndex = 0;
		this.maxVScroll = this.itemCount * BaseScreen.spareY - 5 * BaseScreen.spareY;
		if (this.maxVScroll < 0) {
			this.maxVScroll = 0;
		}
		this.vScrollTarget = 0;
		this.vScrollPos = 0;
		selectedItem = null;
		gCanvas.resetInput();
		// Any close callback from an earlier menu is dropped, so onClose must be set after
		// opening.
		onClose = null;
	}

	/**
	 * Menu origin on screen: strip centre in list mode, ring centre in mode 1, left edge and
	 * row-top target in mode 0.
	 */
	private int anchorX;
	private int anchorY;
	private int baseY;
	/**
	 * Vertical easing state; vVelocity carries a sub-pixel remainder in sixteenths between frames.
	 */
	private int vVelocity;
	private int vScrollPos;
	private int vScrollTarget;
	private int vAccel;
	/**
	 * Slide-in offset, which only moves the strip, since the other layouts reset the translation.
	 */
	private int offsetY;
	private int itemCount = 0;
	public int itemWidth;
	public int itemHeight;
	/**
	 * Ring radius; starts at 15 pixels per scale step and grows toward targetRadius.
	 */
	private int orbitRadius;
	private int targetRadius = 36;
	public int selectedIndex;
	// 0: vertical list, 1: icons orbiting the player
	private int mode;
	private Vector items;
	/**
	 * Index into iconAngles of the slot drawn with the focus bitmap, where the item at
	 * selectedIndex sits.
	 */
	private int frontSlot;
	/**
	 * Six slots, 60 degrees apart.
	 */
	private int slotCount = 6;
	/**
	 * Frames spent on the current spin step; spinDirection is 1, -1, or 0 for no spin.
	 */
	private int spinCounter;
	private int spinDirection;
	/**
	 * Current angle in degrees of each slot.
	 */
	private short[] iconAngles;
	/**
	 * Angle multiplier per frame: 2 while the ring opens, 1 afterwards.
	 */
	private int orbitStep;

	/**
	 * Opens the horizontal strip; w and h are each item's size, and the earlier selectedIndex is
	 * kept while in range, otherwise reset to 0, even when it is past the end.
	 */
	public final void setScrollItems(Vector items, int ax, int ay, int w, int h) {
		if (items.size() == 0) {
			return;
		}
		this.offsetY = gCanvas.height;
		this.listMode = true;
		this.active = true;
		this.anchorX = ax;
		this.anchorY = ay - 15;
		this.itemWidth = w;
		this.itemHeight = h;
		this.items = items;
		this.itemCount = items.size();
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}
		if (this.selectedIndex >= this.itemCount) {
			this.selectedIndex = 0;
		}
		// maxScroll is how much the strip exceeds the screen less a 20-pixel margin: 20 items of
		// 60 on a 480-pixel screen give 1200 - 460 = 740.
		this.maxScroll = this.itemCount * this.itemWidth - (gCanvas.width - 20);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		selectedItem = null;
		// The scroll starts so the selected item's left edge lies centerX past the strip start,
		// clamped: with centerX 240 and width 60, item 10 gives 360, item 2 gives -120 and so 0.
		this.scrollTarget = this.selectedIndex * this.itemWidth - gCanvas.centerX;
		this.scrollPos = this.scrollTarget;
		if (this.scrollTarget > this.maxScroll) {
			this.scrollTarget = this.maxScroll;
			this.scrollPos = this.maxScroll;
		}
		if (this.scrollTarget < 0) {
			this.scrollPos = 0;
			this.scrollTarget = 0;
		}
		onClose = null;
		// viewWidth is how far the strip's left edge lies left of anchorX: half the screen less 10
		// when it overflows, else half its own width, e.g. 150 for 5 items of 60.
		if (this.itemWidth * this.itemCount + 20 > gCanvas.width) {
			this.viewWidth = gCanvas.centerX - 10;
		} else {
			this.viewWidth = this.itemWidth * this.itemCount / 2;
		}
		iconIndices = null;
	}

	/**
	 * Opens the ring layout (mode 1); items is not checked for emptiness, and with none update and
	 * draw skip the ring.
	 */
	public final void openMenu(Vector items, int startIdx, Tickable cancelAction) {
		this.offsetY = gCanvas.height;
		this.mode = 1;
		this.spinDirection = 0;
		this.spinCounter = 0;
		this.items = items;
		this.itemCount = this.items.size();
		this.anchorY = gCanvas.height - 35 * BaseScreen.scale;
		this.frontSlot = 1;
		// The ring is centred 35 pixels per scale step above the player, converting map
		// coordinates to screen through scale and the camera view.
		this.anchorY = GameMidlet.gameState.y * BaseScreen.scale - MapCamera.getInstance().viewY - 35 * BaseScreen.scale;
		this.anchorX = GameMidlet.gameState.x * BaseScreen.scale - MapCamera.getInstance().viewX;
		this.orbitRadius = 15 * BaseScreen.scale;
		// A centre that would put the full ring past an edge moves inward to targetRadius plus the
		// starting radius; at scale 2 a left overflow gives anchorX 80 + 30 = 110.
		if (this.anchorX - this.targetRadius < 0) {
			this.anchorX = this.targetRadius + this.orbitRadius;
		} else if (this.anchorX + this.targetRadius > gCanvas.width) {
			this.anchorX = gCanvas.width - this.targetRadius - this.orbitRadius;
		}
		if (this.anchorY - this.targetRadius < 0) {
			this.anchorY = this.targetRadius + this.orbitRadius;
		} else if (this.anchorY + this.targetRadius > gCanvas.height) {
			this.anchorY = gCanvas.height - this.targetRadius - this.orbitRadius;
		}
		this.orbitStep = 2;
		this.baseY = gCanvas.height - BaseScreen.spareY;
		this.active = true;
		this.listMode = false;
		// A startIdx at or past the end falls back to 0.
		this.selectedIndex = startIdx;
		if (this.selectedIndex >= items.size()) {
			this.selectedIndex = 0;
		}
		// Angles are 0, 60, ... 300, so frontSlot 1 puts the selected item at 60 degrees.
		this.iconAngles = new short[this.slotCount];
		for (int i = 0; i < this.slotCount; i++) {
			this.iconAngles[i] = (short) (360 / this.slotCount * i);
		}
		// Wraps the cancel action so every selection runs it first.
		selectedItem = new MenuItem("", cancelAction);
		onClose = null;
		iconIndices = null;
	}

	/**
	 * Vertical list with a per-row icon column, one spareY wider. With an empty vector showMenu
	 * returns early, yet icons is still stored and the width still grows.
	 */
	public final void openMenu(Vector items, int align, short[] icons) {
		showMenu(items, align);
		iconIndices = icons;
		if (icons != null) {
			this.itemWidth += BaseScreen.spareY;
		}
	}

	/**
	 * Drag state shared by the strip and the vertical list; touchTime is in hundredths of a
	 * second.
	 */
	private boolean dragging = false;
	private long touchTime;
	/**
	 * Set by key navigation so the vertical list highlights the selection without a touch.
	 */
	private boolean showCursor = false;
	private int maxScroll;
	private int scrollPos;
	private int scrollTarget;
	public boolean active;
	private int scrollAccel;
	private int scrollVelocity;
	private int maxVScroll;
	private int viewWidth;
	public static Tickable onClose;
	/**
	 * Scroll position when a drag began; the finger's offset is added to it.
	 */
	private int savedScroll = 0;

	/**
	 * Handles one frame of input for the open layout, then runs the base command bar tick.
	 */
	public final void update() {
		int dy;

		if (this.listMode) {
			// Becomes 1 when a key moved the selection, so the scroll follows it further down.
			int selectedIndexPlaceholder;
			// Codes 4 and 6 step back and forward, wrapping at both ends.
			if (gCanvas.consumeKey(4)) {
				this.selectedIndex--;
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.itemCount - 1;
				}
				selectedIndexPlaceholder = 1;
			} else if (gCanvas.consumeKey(6)) {
				this.selectedIndex++;
				if (this.selectedIndex >= this.itemCount) {
					this.selectedIndex = 0;
				}
				selectedIndexPlaceholder = 1;
			} else {
				selectedIndexPlaceholder = 0;
			}
			// A touch inside the strip starts a drag and is consumed by clearing touching.
			if (gCanvas.touching && gCanvas.isTouchIn(this.anchorX - this.viewWidth, this.anchorY - 5, gCanvas.width, this.itemHeight + 10)) {
				this.savedScroll = this.scrollPos;
				this.dragging = true;
				this.touchTime = System.currentTimeMillis() / 10L;
				gCanvas.touching = false;
			}
			if (this.dragging) {
				// dx is positive when the finger moves left, so dragging left scrolls the strip
				// right.
				int dx = gCanvas.downX - gCanvas.touchX;
				if (gCanvas.pressed) {
					// After 5 hundredths of holding, the selection follows the finger:
					// scrollTarget 100, touchX 250, a left edge of 90 and width 60 pick (100 + 250
					// - 90) / 60 = 4.
					if (System.currentTimeMillis() / 10L - this.touchTime > 5L) {
						this.selectedIndex = (this.scrollTarget + gCanvas.touchX - (this.anchorX - this.viewWidth)) / this.itemWidth;
						clampSelection();
					}
					MathUtil.abs(dx);
					this.scrollTarget = this.savedScroll + dx;
					// Overscroll is limited to 30 pixels past either end; animate pulls it back.
					if (this.scrollTarget < -30) {
						this.scrollTarget = -30;
					}
					if (this.scrollTarget > this.maxScroll + 30) {
						this.scrollTarget = this.maxScroll + 30;
					}
					this.scrollPos = this.scrollTarget;
				}
				if (gCanvas.tapped) {
					this.dragging = false;
					// A release within 10 pixels, over the item already selected, chooses it:
					// cancel action first, then the item's handler.
					if (Math.abs(dx) < 10 && (this.scrollTarget + gCanvas.touchX - (this.anchorX - this.viewWidth)) / this.itemWidth == this.selectedIndex) {
						if (selectedItem != null) {
							selectedItem.handler.tick();
						}
						this.listMode = false;
						this.active = false;
						((MenuItem) items.elementAt(this.selectedIndex)).handler.tick();
					}
				}
			}
			if (gCanvas.tapped) {
				this.dragging = false;
			}
			// Key moves re-centre the scroll only when the strip is wider than the screen.
			if (selectedIndexPlaceholder != 0 && this.itemCount * this.itemWidth > gCanvas.width) {
				this.scrollTarget = this.selectedIndex * this.itemWidth - gCanvas.centerX;
				if (this.scrollTarget > this.maxScroll) {
					this.scrollTarget = this.maxScroll;
				}
				if (this.scrollTarget < 0) {
					this.scrollTarget = 0;
				}
			}
		} else if (this.mode == 0) {
			int selectedIndexPlaceholder;
			// Codes 2 or 4 step back and codes 8 or 6 step forward, wrapping at both ends.
			if (gCanvas.consumeKey(2) || gCanvas.consumeKey(4)) {
				this.selectedIndex--;
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.itemCount - 1;
				}
				showCursor = true;
				selectedIndexPlaceholder = 1;
			} else if (gCanvas.consumeKey(8) || gCanvas.consumeKey(6)) {
				this.selectedIndex++;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = 0;
				}
				showCursor = true;
				selectedIndexPlaceholder = 1;
			} else {
				selectedIndexPlaceholder = 0;
			}
			// The touch area is the same rectangle as the drawn box.
			if (gCanvas.touching && gCanvas.isPointInRect(this.anchorX - 2, baseY - 7, itemWidth + 4, itemHeight + 15)) {
				gCanvas.touching = false;
				this.savedScroll = this.vScrollPos;
				this.dragging = true;
				this.touchTime = System.currentTimeMillis() / 10L;
			}
			if (this.dragging) {
				// dy is positive as the finger moves up, which scrolls the list down.
				dy = gCanvas.downY - gCanvas.touchY;
				if (gCanvas.pressed) {
					// The highlight follows only a finger held longer than 5 hundredths within 10
					// pixels of where it went down; the row is (vScrollTarget + touchY - baseY) /
					// spareY.
					if (System.currentTimeMillis() / 10L - this.touchTime > 5L && Math.abs(dy) < 10) {
						int py = this.baseY;
						this.selectedIndex = (this.vScrollTarget + gCanvas.touchY - py) / BaseScreen.spareY;
						clampSelection();
					}
					MathUtil.abs(dy);
					this.vScrollTarget = this.savedScroll + dy;
					// Overscroll is limited to 15 pixels; when clamped at the lower end the
					// position is left for animate to ease, otherwise it follows the finger.
					if (this.vScrollTarget < -15) {
						this.vScrollTarget = -15;
					}
					if (this.vScrollTarget > this.maxVScroll + 15) {
						this.vScrollTarget = this.maxVScroll + 15;
					} else {
						this.vScrollPos = this.vScrollTarget;
					}
				}
				// A release inside the box after under 10 pixels of movement picks the row under
				// the finger and activates it.
				if (gCanvas.tapped && gCanvas.isPointInRect(this.anchorX - 2, baseY - 7, itemWidth + 4, itemHeight + 15)) {
					if (Math.abs(dy) < 10) {
						int py = this.baseY;
						this.selectedIndex = (this.vScrollTarget + gCanvas.touchY - py) / BaseScreen.spareY;
						clampSelection();
						activateSelected();
					}
				}
			}
			if (gCanvas.tapped) {
				this.dragging = false;
			}
			if (selectedIndexPlaceholder != 0) {
				// Key moves scroll so the selection sits two rows below the top, clamped to the
				// scroll range.
				this.vScrollTarget = this.selectedIndex * BaseScreen.spareY - BaseScreen.spareY * 2;
				if (this.vScrollTarget > this.maxVScroll) {
					this.vScrollTarget = this.maxVScroll;
				}
				if (this.vScrollTarget < 0) {
					this.vScrollTarget = 0;
				}
				// At either end, where wrapping lands, the list jumps instead of easing across its
				// whole length.
				if (this.selectedIndex == this.itemCount - 1 || this.selectedIndex == 0) {
					this.vScrollPos = this.vScrollTarget;
				}
			}
		} else if (this.itemCount != 0) {
			// Held keys start a one-slot spin only when none is running: 2 or 4 turn by +1, 8 or 6
			// by -1.
			if (gCanvas.keyHeld[2] || gCanvas.keyHeld[4]) {
				if (this.spinDirection == 0) {
					this.spinDirection = 1;
				}
			}
			if (gCanvas.keyHeld[8] || gCanvas.keyHeld[6]) {
				if (this.spinDirection == 0) {
					this.spinDirection = -1;
				}
			}
			if (gCanvas.tapped) {
				// Walks six slots from frontSlot-2 to frontSlot+3 paired with items
				// selectedIndex-2 to selectedIndex+3, the same walk draw uses.
				int slot = this.frontSlot - 2;
				int slotEnd = this.frontSlot + 3;
				int itemIdx = this.selectedIndex - 2;
				for (; slot <= slotEnd; slot++) {
					int angleIdx;
					int cosVal = 0;
					int sinVal;
					int px;
					int py;
					int itemIndex;
					// Slot and item indices wrap once; with 2 items and selectedIndex 1 the items
					// run 1, 0, 1, 0, 1, 0, so small menus repeat around the ring.
					if (slot < 0) {
						angleIdx = this.iconAngles.length + slot;
					} else {
						angleIdx = slot;
					}
					if (angleIdx > this.iconAngles.length - 1) {
						angleIdx -= this.iconAngles.length;
					}
					cosVal = MathUtil.cos(MathUtil.normalizeAngle(this.iconAngles[angleIdx]));
					// The >>10 divides the product by 1024; y is negated so growing angles move up
					// the screen.
					px = this.orbitRadius * cosVal >> 10;
					sinVal = -(MathUtil.sin(MathUtil.normalizeAngle(this.iconAngles[angleIdx])) * this.orbitRadius) >> 10;
					py = sinVal;
					if (itemIdx < 0) {
						itemIndex = this.itemCount + itemIdx;
					} else {
						itemIndex = itemIdx;
					}
					if (itemIndex > this.itemCount - 1) {
						itemIndex -= this.itemCount;
					}
					if (this.itemCount == 1 || itemIndex >= this.itemCount) {
						itemIndex = 0;
					}
					// Tapping the 40-pixel centre square spins by -1; tapping the 60-pixel square
					// around a slot selects its item and runs the cancel action and then that
					// item's handler. Either clears tapped.
					if (gCanvas.isPointInRect(this.anchorX - 20, this.anchorY - 20, 40, 40)) {
						if (this.spinDirection == 0) {
							this.spinDirection = -1;
						}
						gCanvas.tapped = false;
					} else if (gCanvas.isPointInRect(px + this.anchorX - 30, py + this.anchorY - 30, 60, 60)) {
						gCanvas.tapped = false;
						this.listMode = false;
						this.active = false;
						if (selectedItem != null) {
							selectedItem.handler.tick();
						}
						this.selectedIndex = itemIndex;
						((MenuItem) items.elementAt(itemIndex)).handler.tick();
					}
					itemIdx++;
				}
			}
		}
		super.tick();
	}

	/**
	 * Renders the open layout; the strip is drawn under the offsetY slide, while the other layouts
	 * reset the translation and draw in screen coordinates.
	 */
	public final void draw(DrawHelper canvas) {
		canvas.translate(0, this.offsetY);
		if (this.listMode) {
			// An overflowing strip gets a full-width box clipped to the screen; a narrow one gets
			// a box 16 pixels wider than its items, centred on anchorX.
			if (this.itemWidth * this.itemCount + 20 > gCanvas.width) {
				canvas.translate(this.anchorX - (gCanvas.centerX - 10), this.anchorY);
				// The farm screen uses the framed body style instead of the plain box.
				if (gCanvas.currentScreen == FarmScreen.getInstance()) {
					TabbedPopup.drawFrameBody(canvas, -9, 0, gCanvas.width - 2, itemHeight + 9, false);
				} else {
					TabbedPopup.drawBox(canvas, -9, 0, gCanvas.width - 2, itemHeight + 9);
				}
				DrawHelper.clipRect(-4, -30, gCanvas.width - 11, itemHeight + 40);
			} else {
				canvas.translate(this.anchorX - this.itemWidth * this.itemCount / 2, this.anchorY);
				if (gCanvas.currentScreen == FarmScreen.getInstance()) {
					TabbedPopup.drawFrameBody(canvas, -8, 0, 16 + this.itemWidth * this.itemCount, itemHeight + 9, false);
				} else {
					TabbedPopup.drawBox(canvas, -8, 0, 16 + this.itemWidth * this.itemCount, itemHeight + 9);
				}
			}
			// From here x is in strip coordinates: item i spans i * itemWidth to (i + 1) *
			// itemWidth.
			canvas.translate(-this.scrollPos, 0);
			TabbedPopup.drawButton(canvas, this.selectedIndex * this.itemWidth, 4, this.itemWidth, this.itemHeight);
			MenuItem item = (MenuItem) items.elementAt(this.selectedIndex);
			int cx = this.selectedIndex * this.itemWidth + this.itemWidth / 2;
			int halfW = TextRenderer.outlinedText.measureWidth(item.label) / 2;
			// halfW is reused as the label's x: the item centre, a spot pulled back from the right
			// screen edge when the label would cross it, or half the label width if the outer test
			// fails.
			if (MathUtil.abs(cx - halfW) < this.anchorX + cx) {
				if (cx + halfW - this.scrollPos >= gCanvas.width) {
					halfW = gCanvas.width - halfW + this.scrollPos - 10;
				} else {
					halfW = cx;
				}
			}
			TextRenderer.outlinedText.drawText(canvas, item.label, halfW, -20 * BaseScreen.scale, 2);
			// Only items that can be on screen are drawn: scrollPos 130, screen 480 and items of
			// 60 give items 2 through 11. With items narrower than 30, overscroll can make first
			// -1, which the bound check skips.
			int first = this.scrollPos / this.itemWidth;
			int last = gCanvas.width / this.itemWidth + first + 2;
			int end = last > this.itemCount ? this.itemCount : last;
			for (; first < end; first++) {
				if (first >= 0 && first < items.size()) {
					((MenuItem) items.elementAt(first)).draw(canvas, this.itemWidth * first + this.itemWidth / 2, this.itemHeight / 2 + 4);
				}
			}
			canvas.setColor(0xffe7fb05);
			canvas.strokeRect(this.selectedIndex * this.itemWidth, 4, this.itemWidth, this.itemHeight);
		} else if (this.itemCount != 0) {
			// Undoes every earlier translation, including offsetY.
			canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
			int slotEnd;
			if (this.mode != 0) {
				// Same slot and item walk as the tap test in update, so taps land on what is
				// drawn.
				int slot = this.frontSlot - 2;
				slotEnd = this.frontSlot + 3;
				int itemIdx = this.selectedIndex - 2;
				for (; slot <= slotEnd; slot++) {
					int angleIdx;
					int cosVal;
					int sinVal;
					int px;
					int py;
					MenuItem item;
					int itemIndex;
					if (slot < 0) {
						angleIdx = this.iconAngles.length + slot;
					} else {
						angleIdx = slot;
					}
					if (angleIdx > this.iconAngles.length - 1) {
						angleIdx -= this.iconAngles.length;
					}
					cosVal = MathUtil.cos(MathUtil.normalizeAngle(this.iconAngles[angleIdx]));
					px = this.orbitRadius * cosVal >> 10;
					sinVal = -(MathUtil.sin(MathUtil.normalizeAngle(this.iconAngles[angleIdx])) * this.orbitRadius) >> 10;
					py = sinVal;
					if (itemIdx < 0) {
						itemIndex = this.itemCount + itemIdx;
					} else {
						itemIndex = itemIdx;
					}
					if (itemIndex > this.itemCount - 1) {
						itemIndex -= this.itemCount;
					}
					if (this.itemCount == 1 || itemIndex >= this.itemCount) {
						itemIndex = 0;
					}
					item = (MenuItem) items.elementAt(itemIndex);
					// Every slot gets the slot bitmap; the front slot also gets the focus bitmap
					// and a random offset from nextRandom(3) each frame.
					DrawHelper.drawBitmapAligned(subIconBitmap, this.anchorX + px, this.anchorY + py, 3);
					if (slot == this.frontSlot) {
						px += MathUtil.nextRandom(3);
						py += MathUtil.nextRandom(3);
					}
					int s = slot;
					if (s == this.frontSlot) {
						DrawHelper.drawBitmapAligned(focusIconBitmap, this.anchorX + px, this.anchorY + py, 3);
					}
					item.draw(canvas, px + this.anchorX, py + this.anchorY);
					itemIdx++;
				}
				// The selected label shows beside the front slot only while the ring is not
				// spinning.
				if (this.spinDirection == 0) {
					int px = this.orbitRadius * MathUtil.cos(MathUtil.normalizeAngle(this.iconAngles[this.frontSlot])) >> 10;
					int py = -(this.orbitRadius * MathUtil.sin(MathUtil.normalizeAngle(this.iconAngles[this.frontSlot]))) >> 10;
					MenuItem item = (MenuItem) items.elementAt(this.selectedIndex);
					TextRenderer.outlinedText.drawText(canvas, item.label, px + this.anchorX + 22, py + this.anchorY - 10, 0);
				}
			} else {
				MathUtil.init();
				// A single item at scale 2 uses the framed body style.
				if (this.itemCount == 1 && BaseScreen.scale == 2) {
					TabbedPopup.drawFrameBody(canvas, this.anchorX - 2, this.baseY - 7, this.itemWidth + 4, this.itemHeight + 15, false);
				} else {
					TabbedPopup.drawBox(canvas, this.anchorX - 2, this.baseY - 7, this.itemWidth + 4, this.itemHeight + 15);
				}
				// Rows are drawn relative to the list top, clipped to the box and shifted by the
				// vertical scroll.
				canvas.translate(this.anchorX + 3, this.baseY + 1);
				DrawHelper.clipRect(-4, 0, itemWidth + 3, itemHeight - 2);
				canvas.translate(0, -this.vScrollPos);
				// textY centres a text line within a spareY row.
				int textY = (BaseScreen.spareY - TextRenderer.blackText.getLineHeight()) / 2;
				for (int i = 0; i < this.itemCount; i++) {
					canvas.setColor(0);
					// The selected row is highlighted while a finger rests on the box without
					// dragging, or once keys have moved the selection.
					if (i == this.selectedIndex && (gCanvas.isTouchIn(this.anchorX - 2, this.baseY - 7, itemWidth + 4, itemHeight + 15) && !gCanvas.dragged || this.showCursor)) {
						TabbedPopup.drawStyledRect(-4, i * BaseScreen.spareY, itemWidth + 2, BaseScreen.spareY - 6 * BaseScreen.scale, 0xff6ceddc, canvas);
					}
					int width;
					// Rows without a usable icon (no array, a short array, id -1 or no bitmap)
					// start text at x = 5; the others start after the icon's width.
					if (iconIndices == null || i >= iconIndices.length || iconIndices[i] == -1 || DataStore.getBitmap(iconIndices[i]) == null) {
						width = 0;
					} else {
						slotEnd = iconIndices[i];
						width = DataStore.getBitmap(slotEnd).getWidth();
						DataStore.drawIcon(canvas, iconIndices[i], 3, BaseScreen.spareY * i + textY + 1, 0);
					}
					TextRenderer.whiteText.drawText(canvas, ((MenuItem) items.elementAt(i)).label, width + 5, BaseScreen.spareY * i + textY, 0);
				}
			}
		}
		super.drawBackground(canvas);
	}

	/**
	 * Steps every animation one frame: slide-in, both scrolls, list top, ring radius and ring
	 * spin.
	 */
	public final void animate() {
		int step;
		if (this.offsetY != 0) {
			// Halves offsetY toward 0: 480, 240, 120 ... 1, then 0, since -1 >> 1 is -1. A value
			// of -1 would never change, because 1 >> 1 is 0, so it is zeroed.
			this.offsetY += -this.offsetY >> 1;
		}
		if (this.offsetY == -1) {
			this.offsetY = 0;
		}
		if (this.scrollPos != this.scrollTarget) {
			// Eases by a quarter of the gap per frame, keeping the low 4 bits of velocity as a
			// carried fraction: a gap of 100 gives velocity 400, a move of 25 and remainder 0.
			this.scrollAccel = (this.scrollTarget - this.scrollPos) << 2;
			this.scrollVelocity += this.scrollAccel;
			this.scrollPos += this.scrollVelocity >> 4;
			this.scrollVelocity &= 15;
		}
		if (this.vScrollPos != this.vScrollTarget) {
			this.vAccel = (this.vScrollTarget - this.vScrollPos) << 2;
			this.vVelocity += this.vAccel;
			this.vScrollPos += this.vVelocity >> 4;
			this.vVelocity &= 15;
		}
		if (this.listMode) {
			// Once a strip scroll settles near its target, a position past either end retargets to
			// that end.
			if (Math.abs(this.scrollTarget - this.scrollPos) < 15) {
				if (this.scrollPos < 0) {
					this.scrollTarget = 0;
				}
			}
			if (Math.abs(this.scrollTarget - this.scrollPos) < 10) {
				if (this.scrollPos > this.maxScroll) {
					this.scrollTarget = this.maxScroll;
				}
			}
		}
		if (this.baseY > this.anchorY) {
			step = (this.baseY - this.anchorY) >> 2;
			if (step <= 0) {
				step = 1;
			}
			this.baseY -= step;
		}
		// While the ring opens, the radius grows 5 per frame and spinDirection is forced to 1, so
		// it turns as it expands; orbitStep drops to 1 once targetRadius is reached.
		if (this.orbitRadius < this.targetRadius) {
			this.orbitRadius += 5;
			this.spinDirection = 1;
		} else {
			this.orbitStep = 1;
		}
		// Whatever the step above did, baseY ends every call equal to anchorY.
		this.baseY = this.anchorY;
		if (this.mode == 1 && this.spinDirection != 0) {
			for (int i = 0; i < this.slotCount; i++) {
				// Each frame turns all slots by orbitStep * 10 degrees, and 6 / orbitStep frames
				// make one 60-degree slot: 6 frames at 10 degrees or 3 at 20.
				this.iconAngles[i] += this.orbitStep * (360 / this.slotCount / 6) * this.spinDirection;
				if (this.iconAngles[i] >= 360) {
					this.iconAngles[i] = 0;
				}
				if (this.iconAngles[i] < 0) {
					this.iconAngles[i] += 360;
				}
			}
			this.spinCounter++;
			if (this.spinCounter >= 6 / this.orbitStep) {
				// A +1 spin brings the previous item and slot to the front, a -1 spin the next;
				// then the spin stops.
				if (this.spinDirection == 1) {
					this.selectedIndex--;
					if (this.selectedIndex < 0) {
						this.selectedIndex = this.itemCount - 1;
					}
					this.frontSlot--;
					if (this.frontSlot < 0) {
						this.frontSlot = this.slotCount - 1;
					}
				}
				if (this.spinDirection == -1) {
					this.selectedIndex++;
					if (this.selectedIndex > this.itemCount - 1) {
						this.selectedIndex = 0;
					}
					this.frontSlot++;
					if (this.frontSlot > this.slotCount - 1) {
						this.frontSlot = 0;
					}
				}
				this.spinDirection = 0;
				this.spinCounter = 0;
			}
		}
		// Vertical overscroll returns to the ends the same way, whatever the layout.
		if (Math.abs(this.vScrollTarget - this.vScrollPos) < 15) {
			if (this.vScrollPos < 0) {
				this.vScrollTarget = 0;
			}
		}
		if (Math.abs(this.vScrollTarget - this.vScrollPos) < 10) {
			if (this.vScrollPos > this.maxVScroll) {
				this.vScrollTarget = this.maxVScroll;
			}
		}
	}
}
