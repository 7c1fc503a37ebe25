/*
 * On-screen direction pad and fire button that turn touches into entries in gCanvas's shared
 * keyDown and keyHeld arrays, using index 2 for up, 8 for down, 4 for left, 6 for right and 5 for
 * fire. The constructor decodes the button bitmaps and places the buttons relative to the bottom
 * edge of the screen. handleTouchDown handles a fresh press, and handleTouchHeld handles a
 * continuing press and is gated by cooldown. A keypad button at the top-left toggles the pad.
 */
package com.TeaM.Avatar_Cam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import screen.BaseScreen;

public final class VirtualControls {
	
	public boolean enabled = false;	
	/**
	 * padOpen turns the buttons on; fireAllowed copies padOpen on each toggle and also gates the
	 * fire button.
	 */
	public boolean padOpen = false;
	public boolean fireAllowed = false;
	/**
	 * Set to 10 on each button hit; handleTouchHeld does nothing while it is above 5.
	 */
	int cooldown = 0;
	
	public Bitmap arrowBitmap1, arrowBitmap2, fireBitmap1, fireBitmap2, keypadBitmap;
	public Point leftPoint, rightPoint, upPoint, downPoint, firePoint;

	public VirtualControls() {
		arrowBitmap1 = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.arrow_btn1);
		arrowBitmap2 = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.arrow_btn2);
		fireBitmap1 = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.fire_btn1);
		fireBitmap2 = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.fire_btn2);
		keypadBitmap = BitmapFactory.decodeResource(gCanvas.resources, R.drawable.keypad_btn);
		// The larger layout is used when scale is 1 and the width is over 400 or gCanvas.scale is
		// 2, or when scale is above 1 and the width is over 900. Example: scale 1, width 480,
		// height 320 puts the left arrow at (30, 210).
		if ((BaseScreen.scale == 1 && (gCanvas.width > 400 || gCanvas.scale == 2)) || (BaseScreen.scale > 1 && gCanvas.width > 900)) {
			leftPoint = new Point(30 * BaseScreen.scale, gCanvas.height - 110 * BaseScreen.scale);
			rightPoint = new Point(95 * BaseScreen.scale, gCanvas.height - 110 * BaseScreen.scale);
			upPoint = new Point(60 * BaseScreen.scale, gCanvas.height - 140 * BaseScreen.scale);
			downPoint = new Point(60 * BaseScreen.scale, gCanvas.height - 80 * BaseScreen.scale);
			firePoint = new Point(gCanvas.width - 80 * BaseScreen.scale, gCanvas.height - 120 * BaseScreen.scale);
		} else {
			leftPoint = new Point(10 * BaseScreen.scale, gCanvas.height - 90 * BaseScreen.scale);
			rightPoint = new Point(70 * BaseScreen.scale, gCanvas.height - 90 * BaseScreen.scale);
			upPoint = new Point(40 * BaseScreen.scale, gCanvas.height - 120 * BaseScreen.scale);
			downPoint = new Point(40 * BaseScreen.scale, gCanvas.height - 60 * BaseScreen.scale);
			firePoint = new Point(gCanvas.width - 60 * BaseScreen.scale, gCanvas.height - 100 * BaseScreen.scale);
		}
	}

	/**
	 * Acts only while the screen is pressed, the controls are enabled and no transition is active.
	 */
	public final void handleTouchDown() {
		if (gCanvas.pressed && enabled && !gCanvas.transition.active) {
			// A touch on the keypad area at 20 times scale toggles the pad and clears keyDown and
			// keyHeld, so no key set before the toggle carries over.
			if (gCanvas.isTouchIn(20 * BaseScreen.scale, 20 * BaseScreen.scale, keypadBitmap.getWidth(), keypadBitmap.getHeight())) {
				padOpen = !padOpen;
				fireAllowed = padOpen;
				gCanvas.touching = false;
				gCanvas.clearKeyDown();
				gCanvas.clearKeyHeld();
			}
			// Buttons are checked in the order up, down, left, right, fire, and the first hit
			// wins. A direction hit sets both keyDown and keyHeld, clears touching and released,
			// and releases every other mouse and key state. Fire also needs fireAllowed and leaves
			// released and the other keys unchanged.
			if (padOpen && gCanvas.released) {
				if (gCanvas.isTouchIn(upPoint.x, upPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[2] = true;
					gCanvas.keyHeld[2] = true;
					gCanvas.touching = false;
					gCanvas.released = false;
					gCanvas.releaseMouseExcept(2);
					gCanvas.releaseKeysExcept(2);
					cooldown = 10;
				} else if (gCanvas.isTouchIn(downPoint.x, downPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[8] = true;
					gCanvas.keyHeld[8] = true;
					gCanvas.touching = false;
					gCanvas.released = false;
					gCanvas.releaseMouseExcept(8);
					gCanvas.releaseKeysExcept(8);
					cooldown = 10;
				} else if (gCanvas.isTouchIn(leftPoint.x, leftPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[4] = true;
					gCanvas.keyHeld[4] = true;
					gCanvas.touching = false;
					gCanvas.released = false;
					gCanvas.releaseMouseExcept(4);
					gCanvas.releaseKeysExcept(4);
					cooldown = 10;
				} else if (gCanvas.isTouchIn(rightPoint.x, rightPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[6] = true;
					gCanvas.keyHeld[6] = true;
					gCanvas.touching = false;
					gCanvas.released = false;
					gCanvas.releaseMouseExcept(6);
					gCanvas.releaseKeysExcept(6);
					cooldown = 10;
				} else if (gCanvas.isTouchIn(firePoint.x, firePoint.y, fireBitmap1.getWidth(), fireBitmap1.getHeight()) && fireAllowed) {
					gCanvas.keyDown[5] = true;
					gCanvas.keyHeld[5] = true;
					gCanvas.touching = false;
					cooldown = 10;
				}
			}
		}
	}
	
	/**
	 * The held-touch version sets only keyDown and cooldown for the button that is hit. Its button
	 * block still needs gCanvas.released, which handleTouchDown clears after a direction hit.
	 */
	public final void handleTouchHeld() {
		if (gCanvas.pressed && enabled && !gCanvas.transition.active) {			
			// While cooldown is from 6 to 10, neither the toggle nor any button is checked.
			if (cooldown > 5)
				return;
			// The toggle does not set cooldown, so a held touch on the keypad area can toggle
			// again on each call once cooldown is 5 or less.
			if (gCanvas.isTouchIn(20 * BaseScreen.scale, 20 * BaseScreen.scale, keypadBitmap.getWidth(), keypadBitmap.getHeight())) {
				padOpen = !padOpen;
				fireAllowed = padOpen;
				gCanvas.touching = false;
				gCanvas.clearKeyDown();
				gCanvas.clearKeyHeld();
			}
			if (padOpen && gCanvas.released) {
				if (gCanvas.isTouchIn(upPoint.x, upPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[2] = true;
					cooldown = 10;
				} else if (gCanvas.isTouchIn(downPoint.x, downPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[8] = true;
					cooldown = 10;
				} else if (gCanvas.isTouchIn(leftPoint.x, leftPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[4] = true;
					cooldown = 10;
				} else if (gCanvas.isTouchIn(rightPoint.x, rightPoint.y, arrowBitmap1.getWidth(), arrowBitmap1.getHeight())) {
					gCanvas.keyDown[6] = true;
					cooldown = 10;
				} else if (gCanvas.isTouchIn(firePoint.x, firePoint.y, fireBitmap1.getWidth(), fireBitmap1.getHeight()) && fireAllowed) {
					gCanvas.keyDown[5] = true;
					cooldown = 10;
				}
			}
		}
	}
}
