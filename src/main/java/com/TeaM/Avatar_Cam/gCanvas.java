/*
 * The game's SurfaceView, which keeps the shared input state, screen references and layout sizes
 * in static fields that other classes read and write. Key and touch callbacks fill the keyDown,
 * keyHeld and keyUp arrays and the touch flags and coordinates. Each onDraw first advances the
 * curtain, the updaters, the current screen or whichever popup or transition covers it, the scroll
 * easing and the floating effects, then clears the one-frame tap flags and calls drawScene.
 * setSize derives width, height, the bottom bar and the three soft-button positions, then asks
 * each screen that already exists to lay itself out again. A GameLoopThread created with this view
 * is started in surfaceCreated and told to stop in surfaceDestroyed.
 */
package com.TeaM.Avatar_Cam;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Vector;

import screen.BaseScreen;
import screen.BaseScreen2;
import screen.ChatScreen;
import screen.ChatScreen2;
import screen.CityMapScreen;
import screen.CitySelectScreen;
import screen.DataStore;
import screen.FarmScreen;
import screen.FriendListScreen;
import screen.GameState;
import screen.ListMenu;
import screen.MapScreen;
import screen.MessageDialog;
import screen.RechargeScreen;
import screen.ResourcePack;
import screen.ScrollSelector;
import screen.ShopScreen;
import screen.TextCallback;
import screen.TextRenderer;
import screen.TossEffectScreen;

import unnamed.Tickable;
import unnamed.AnimatedEntity;
import unnamed.BaseSprite;
import unnamed.BoardScreen;
import unnamed.ChessScreen;
import unnamed.CommandBar;
import unnamed.DrawHelper;
import unnamed.FloatingText;
import unnamed.GameObject;
import unnamed.GameSender;
import unnamed.GameTable;
import unnamed.GridMenu;
import unnamed.GridPoint;
import unnamed.MapCamera;
import unnamed.MathUtil;
import unnamed.MenuItem;
import unnamed.OptionScreen;
import unnamed.TabbedPopup;
import unnamed.RoomListScreen;
import unnamed.ScrollDialog;
import unnamed.ScrollGrid;
import unnamed.ServerConnection;

public class gCanvas extends SurfaceView implements SurfaceHolder.Callback {
	private Display display;
	/**
	 * DrawHelper that drawScene draws through; onDraw binds the platform Canvas to DrawHelper with
	 * setCanvas before drawing.
	 */
	public static DrawHelper sharedCanvas = new DrawHelper();
	/**
	 * 1 or 2; updateMetrics sets 2 when it halves the display size. Touch coordinates are divided
	 * by it and onDraw scales the canvas by it, so game code works in the halved space.
	 */
	public static int scale = 1;
	public static Resources resources;
	public static Context appContext;
	public static int width;
	public static int height;
	public static int centerX;
	public static int centerY;
	/**
	 * released is set on each ACTION_UP and is not cleared by this class; pressed lasts from touch
	 * down to touch up; tapped is set on touch up and cleared at the end of the next onDraw
	 * update, so one tick sees each tap.
	 */
	public static boolean released;
	public static boolean pressed;
	public static boolean tapped;
	public static int touchX;
	public static int touchY;
	/**
	 * Point where the current touch began, used by swipeDirection and by the drag test in
	 * onTouchEvent.
	 */
	public static int downX;
	public static int downY;
	long lastTouchTime;
	public static boolean touching;
	public static int frameCount;
	private GameLoopThread mainTimer;
	/**
	 * 14 virtual key slots: 2 up, 8 down, 4 left, 6 right, 5 centre or fire, 7 and 13 back, 12
	 * menu. keyDown stays set until consumed or cleared, keyHeld until the key is released, and
	 * keyUp is set on release.
	 */
	public static boolean[] keyDown = new boolean[14];
	public static boolean[] keyUp = new boolean[14];
	public static boolean[] keyHeld = new boolean[14];
	public static BaseScreen currentScreen;
	/**
	 * When non-null it takes key presses and ticks in place of the current screen; the show*
	 * helpers point it at the shared dialog and closeDialog clears it.
	 */
	public static BaseScreen2 popup;
	public static ScrollSelector dialog;
	public static ListMenu transition;
	public static MessageDialog infoScreen;
	public static Vector messageQueue;
	/**
	 * GameObjects that onDraw updates and drawScene renders every frame, ahead of the current
	 * screen's tick and after its draw.
	 */
	public static Vector updaters = new Vector();
	public static BaseSprite overlay;
	public static DataStore stateCache;
	public static MapScreen menuState;
	public static ScrollGrid cameraState;
	/**
	 * Ticker queue; only the head entry moves and is drawn, and it is removed once it has scrolled
	 * past its limit.
	 */
	private static Vector infoTexts = new Vector();
	/**
	 * Set only at the end of the constructor, so onDraw skips all updating until every shared
	 * object exists.
	 */
	private static boolean ready;
	public static gCanvas instance;
	public static Activity activity;
	private int animFrame;
	private int infoOffset;
	/**
	 * Curtain state: -1 none, 0 covering with a busy icon while the scene is neither updated nor
	 * drawn, 1 opening, where infoOffset grows until the bands clear the screen and the state
	 * returns to -1.
	 */
	public static int infoState = -1;
	public static GridPoint cornerButton;
	public static GridPoint[] buttons = new GridPoint[3];
	public static int bottomBarHeight = 20;
	/**
	 * Set to 1 after drawScene's one automatic chat open and send; nothing here resets it, so that
	 * runs once per process.
	 */
	public static int saveFlag = 0;
	public static int[] buttonOffsets = new int[3];
	private static int[] buttonPads = new int[3];
	public static Vector effects = new Vector();
	/**
	 * Shared "No" item that showConfirm and showBuyChoice append when no other no-callback is
	 * given.
	 */
	public static MenuItem noButton = new MenuItem("No", new CanvasRefreshCallback());
	public static boolean dragged = false;
	
	/**
	 * Formats a non-negative amount with dots between thousands groups, padding each lower group
	 * to three digits.
	 */
	public static String formatAmount(int value) {
		String text = "";

		// groups is only an upper bound on iterations; the loop ends through the break once value
		// drops under 1000. Trace 1234567: ".567", then ".234.567", then "1.234.567"; 1005 gives
		// "1.005", and 0 gives "0".
		int groups = value / 1000 + 1;
		for (int iteam = 0; iteam < groups; ++iteam) {
			if (value < 1000) {
				text = value + text;
				break;
			}
			int r = value % 1000;
			if (r == 0) {
				text = ".000" + text;
			} else if (r < 10) {
				text = ".00" + r + text;
			} else if (r < 100) {
				text = ".0" + r + text;
			} else {
				text = "." + r + text;
			}

			value /= 1000;
		}

		return text;
	}
	
	/**
	 * Joins the coin and gold parts, for example price 1500 and gold 20 give "1.500 Coins - 20
	 * gold"; a zero part is left out and both zero give an empty string.
	 */
	public static String formatPrice(int price, int gold, boolean singular) {
		String text = "";
		if (price > 0) {
			text = text
					+ formatAmount(price)
					+ (singular ? " Coin" : " Coins");
		}
		if (gold > 0) {
			if (price > 0) {
				text = text + " - ";
			}
			text = text + formatAmount(gold) + " gold";
		}
		return text;
	}
	
	/**
	 * Queues a FloatingText at (x, y) without an icon; onDraw ticks each queued effect and
	 * drawScene paints them shifted by the map camera's view.
	 */
	public static void addFloatText(int amount, int x, int y, int z, int color) {
		FloatingText item = new FloatingText(x, y, amount, -1, null, -1);
		effects.addElement(item);
	}

	public static void addFloatImage(int amount, int x, int y, int z, Bitmap icon, int color) {
		FloatingText item = new FloatingText(x, y, amount, -1, icon, color);
		effects.addElement(item);
	}

	/**
	 * Builds a purchase dialog with one button per currency whose price is positive, labelled
	 * "Yes" when it is the only one and by currency name when both are offered, followed by a No
	 * button.
	 */
	public static void showBuyChoice(final int coin, final int coc,
			final Tickable yesCoinCallback, final Tickable yesCocCallback, final Tickable noCallback) {
		Vector actions = new Vector();
		String buy = "";
		if (coin > 0) {
			actions.addElement(new MenuItem(coc > 0 ? " Coin"
					: "Yes", yesCoinCallback));
			buy = " " + coin + " Coin";
		}
		if (coc > 0) {
			actions.addElement(new MenuItem(coin > 0 ? " gold" : "Yes",
					yesCocCallback));
			buy = " " + coc + " gold";
		}
		String info;
		// With one button the question names the single price, for example coin 50 and coc 0 give
		// "...cost is 50 Coin No ?"; with two it asks the player to pick a currency.
		if (actions.size() == 1) {
			info = " Do you want to buy this item with the cost is" + buy + " No ?";
		} else {
			info = "choose kind of money you want to buy? \n" + coin
					+ " Coin - " + coc + "  gold";
		}
		if(noCallback == null )
		actions.addElement(noButton);
		else
			actions.addElement(new MenuItem("No", noCallback));
		showDialog(info, actions);
	}

	/**
	 * Order matters: instance is assigned before setSize so setSize reserves the bottom bar, and
	 * setCanvasAct must run first because updateMetrics reads the activity's display. On the first
	 * construction setSize runs before the shared dialogs below exist, so its null checks skip
	 * them.
	 */
	public gCanvas(Context context) {
		super(context);
		gCanvas.appContext = context;
		resources = getResources();
		BaseScreen.cursorBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.chat_btn);
		// The loop thread is only created here; surfaceCreated starts it once the surface exists.
		mainTimer = new GameLoopThread(this, this);
		instance = this;
		setCanvasAct(GameMidlet.instance);
		// register our interest in hearing about changes to our surface
		setFocusable(true); // make sure we get key events
		setFocusableInTouchMode(true);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		setSize();
		new MathUtil();
		gCanvas.transition = new ListMenu();
		gCanvas.messageQueue = new Vector();
		gCanvas.dialog = new ScrollSelector();
		gCanvas.stateCache = new DataStore();
		gCanvas.infoScreen = new MessageDialog();
		gCanvas.menuState = new MapScreen();
		gCanvas.cameraState = new ScrollGrid();
		OptionScreen.getInstance().enableItems();

		// Set last, once every shared object above exists, so onDraw starts updating only after
		// that.
		ready = true;
		return;
	}

	public final void refreshSize() {
		setSize();
	}

	/**
	 * Undoes any translation on the shared canvas and clips to the full surface, bottom bar
	 * included, so later drawing starts from screen coordinates.
	 */
	public static void resetOriginAndClip(DrawHelper canvas) {
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		DrawHelper.clipRect(0, 0, width, height+bottomBarHeight);
	}

	/**
	 * Adds a ticker line that starts 10 px past the right edge; its limit is minus the text width,
	 * so onDraw removes it once it has scrolled fully off the left side at 2 * BaseScreen.scale px
	 * per frame.
	 */
	public static void setInfoSV(String name) {

		AnimatedEntity fontP = new AnimatedEntity(name,
				-TextRenderer.blackText.measureWidth(name));
		fontP.position = width + 10;

		infoTexts.addElement(fontP);

	}

	/**
	 * Shows the shared dialog with one OK button and no action list, and makes it the active
	 * popup.
	 */
	public static void showMessage(String message) {
		dialog.show(message, new MenuItem("OK",
				new ClearSlotOne()), null);
		popup = dialog;
	}

	public static void addFloatTextAt(String text, int left, int top, int fg,
			int bg, int color) {
		FloatingText item = new FloatingText(left, top, text,
				-1, bg, color);
		effects.addElement(item);
	}

	/**
	 * Shows text with no buttons and marks the dialog active; it stays until closeDialog or
	 * another show call replaces it.
	 */
	public static void showInfo(String message) {
		dialog.show(message, null, null);
		dialog.active = true;
		popup = dialog;
	}

	public static void showOkMessage(String message, Tickable callback) {

		Vector action = new Vector();
		MenuItem ok = new MenuItem("OK", callback);
		action.addElement(ok);
		showDialog(message, action);
	}

	public static void showConfirm(String message, Tickable yesCallback) {
		Vector actions = new Vector();
		MenuItem OKButton = new MenuItem("Yes", yesCallback);
		actions.addElement(OKButton);
		actions.addElement(noButton);
		showDialog(message, actions);
	}

	/**
	 * All button-based dialogs go through here: an empty-label item with ClearSlotTwo plus the
	 * given actions.
	 */
	public static void showDialog(String message, Vector actions) {
		dialog.show(message, new MenuItem("", new ClearSlotTwo()), actions);
		popup = dialog;
	}

	/**
	 * Reads the balance at index price in coinValues and compares it with gold; an equal balance
	 * passes, a lower one shows a message and returns false.
	 */
	public static boolean hasEnoughMoney(int price, int gold) {
		if (GameMidlet.gameState.coinValues[price] < gold) {
			showMessage("not enough money");
			return false;
		}
		return true;
	}

	/**
	 * Reports a press only once: it clears both keyDown and keyHeld for the key, so a second call
	 * before the next press returns false.
	 */
	public static boolean consumeKey(int id) {
		if (keyDown[id]) {
			keyDown[id] = keyHeld[id] = false;
			return true;
		}

		return false;
	}

	/**
	 * Inclusive on every edge, so x = 10 and width = 20 accept touchX from 10 to 30.
	 */
	public static boolean isPointInRect(int x, int y, int width, int height) {
		return (touchX >= x) && (touchX <= x + width) && (touchY >= y)
				&& (touchY <= y + height);
	}

	/**
	 * Only counts while a touch is down or in the frame after a release, so a stale position from
	 * an earlier touch does not hit.
	 */
	public static boolean isTouchIn(int x, int y, int width, int height) {
		if (pressed || tapped) {
			return isPointInRect(x, y, width, height) ;
		}
		return false;
	}

	/**
	 * Ends the current touch and clears keyHeld for every key except actionKey; keyDown is left
	 * alone.
	 */
	public static void releaseMouseExcept(int actionKey) {
		touching = false;
		pressed = false;
		for (int keyIndex = 0; keyIndex < 14; ++keyIndex) {
			if (keyIndex != actionKey) {
				keyHeld[keyIndex] = false;
			}
		}
	}

	public static void closeDialog() {
		dialog.active = false;
		popup = null;
	}

	/**
	 * Clears keyDown for every key except the given one; keyHeld is left alone.
	 */
	public static void releaseKeysExcept(int key) {
		touching = false;

		for (int iterationKey = 0; iterationKey < 14; ++iterationKey) {
			if (iterationKey != key) {
				keyDown[iterationKey] = false;
			}
		}
	}

	public static void showCancelDialog(String message) {
		dialog.show(message, new MenuItem("Cancel",
				new ClearSlotThree()), null);
		popup = dialog;
	}

	public static void showPleaseWait() {
		showInfo("Please wait...");
	}

	private static Class drawableClass = DrawableIds.class;

	/**
	 * Only acts while disconnected: it picks the server by city index and by mode minus one,
	 * clamped at 0 so modes 0 and 1 both use slot 0, then sends the client info and a single byte
	 * 1.
	 */
	public static void autoSave() {
		if (!ServerConnection.getInstance().connected) {
			int indexLevel = CitySelectScreen.getInstance().mode - 1;
			if (indexLevel < 0) {
				indexLevel = 0;
			}
			ServerConnection.getInstance().connect(
					GameMidlet.serverAddresses[CitySelectScreen.getInstance().cityIndex][indexLevel],
					GameMidlet.serverPorts[CitySelectScreen.getInstance().cityIndex][indexLevel]);
			GameSender.getInstance().sendClientInfo();
			GameSender.getInstance().sendOneByte((byte) 1);
		}
	}

	/**
	 * Looks up a public static int field of DrawableIds by name through reflection; any failure is
	 * logged and gives 0.
	 */
	public static int getResourceId(String name) {
		try {
			java.lang.reflect.Field field = drawableClass.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get drawable id.", e);
		}
		return 0;
	}

	public static void clearKeyDown() {
		tapped = false;
		for (int i = 0; i < 14; ++i) {
			keyDown[i] = false;
		}
	}

	public static void clearKeyHeld() {
		tapped = false;
		pressed = false;
		for (int keyIndex = 0; keyIndex < 14; ++keyIndex) {
			keyHeld[keyIndex] = false;
		}
	}

	/**
	 * Drops pending taps, presses and key states, so the input that opened a menu is not read
	 * again by it.
	 */
	public static void resetInput() {
		clearKeyDown();
		clearKeyHeld();
	}

	public static void clearKeyUp() {
		pressed = false;
		for (int i = 0; i < 14; ++i) {
			keyUp[i] = false;
		}
	}

	/**
	 * Reports a horizontal swipe of more than 30 px with at most 30 px of vertical drift. Down at
	 * (100, 200) and now at (150, 210) gives dy 10 and dx 50, so -1; a leftward swipe gives 1,
	 * anything else 0.
	 */
	public static int swipeDirection() {
		int threshold = 30;
		if ((MathUtil.abs(touchY - downY) <= threshold)
				&& (MathUtil.abs(touchX - downX) > threshold)) {
			return touchX > downX ? -1 : 1;
		}

		return 0;
	}

	/**
	 * Returns the first of the three soft buttons under the touch, or -1. At scale 1 the hit box
	 * starts 15 px above the button; setSize leaves defaultHeight at 0 once an instance exists, so
	 * the height then falls back to bottomBarHeight.
	 */
	public static int findTappedButton() {
		if (BaseScreen.scale == 1) {
			for (int iteam = 0; iteam < 3; ++iteam) {
				if (isTouchIn(buttons[iteam].x, buttons[iteam].y - 15,
						BaseScreen.spareX,
						BaseScreen.defaultHeight != 0 ? BaseScreen.defaultHeight + 15
								: bottomBarHeight)) {
					return iteam;
				}
			}
		} else {
			for (int iteam = 0; iteam < 3; ++iteam) {
				if (isTouchIn(buttons[iteam].x, buttons[iteam].y,
						BaseScreen.spareX, bottomBarHeight)) {
					return iteam;
				}
			}
		}
		return -1;
	}

	/**
	 * Reads the display size into the static width and height, halving both and setting scale to 2
	 * on large screens; scale is never set back to 1 here.
	 */
	private void updateMetrics() {
		display = gCanvas.activity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// On API 11 and later, displays wider than 1000 px lose 48 px of height before the
			// scaling test.
			if (width > 1000) {
				height -= 48;
			}
		}
		// large screens are drawn at half resolution and scaled up
		if (width > 400 && height > 600 && BaseScreen.scale != 2) {
			width /= 2;
			height /= 2;
			scale = 2;
		} else if (width > 600 && height > 400 && BaseScreen.scale != 2) {
			width /= 2;
			height /= 2;
			scale = 2;
		}

		centerX = width / 2;
		centerY = height / 2;
	}

	/**
	 * Draws the frame in layers: screen, updaters, chat, ticker, overlay, then popup or
	 * transition, then floating effects in map coordinates, then the curtain and the on-screen
	 * pad. currentScreen is read outside any null check further down, so it must be set before the
	 * first frame.
	 */
	private void drawScene(DrawHelper canvas) {
		if (infoState != 0) {
			if (currentScreen != null) {
				currentScreen.draw(canvas);
			}
			if (updaters.size() > 0) {
				for (int i = 0; i < updaters.size(); ++i) {
					((GameObject) updaters.elementAt(i)).render(canvas);
				}
			}
			if (ChatScreen2.chatOpen) {
				ChatScreen2.getInstance().draw(canvas);
			}
			resetOriginAndClip(canvas);
			if (infoTexts.size() > 0) {
				AnimatedEntity info = (AnimatedEntity) infoTexts.elementAt(0);
				TextRenderer.outlinedText.drawText(canvas, info.name,
						info.position, 4, 0);
			}
			if (overlay != null) {
				overlay.render(canvas);
			}
			if (popup != null) {
				popup.render(canvas);
			} else if (transition.active) {
				transition.draw(canvas);
			}
			// Effects are placed in map coordinates, so the canvas is shifted by the camera's view
			// before painting them and reset afterwards.
			canvas.translate(-MapCamera.getInstance().viewX,
					-MapCamera.getInstance().viewY);
			for (int i = 0; i < effects.size(); ++i) {
				((FloatingText) effects.elementAt(i)).paint(canvas);
			}
			resetOriginAndClip(canvas);
		}

		// black bands covering the scene while the curtain is active
		if (infoState != -1) {
			canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
			canvas.setColor(0x000000);

			// The two bands leave a gap of 2 * infoOffset around centerY, which widens as onDraw
			// opens the curtain.
			canvas.fillRect(0, 0, width, centerY - infoOffset);
			canvas.fillRect(0, centerY + infoOffset,
					width, 2 + centerY - infoOffset);

			if (infoState != 1) {
				ScrollSelector.busyIcon.drawFrame(animFrame++, centerX, centerY, 0,
						3, canvas);
			}
		}
		// && binds tighter than ||, so the pad shows on the toss screen, or on the chess screen
		// once its board is ready.
		if (currentScreen == TossEffectScreen.getInstance()
				|| currentScreen == ChessScreen.layoutPlayers()
				&& ChessScreen.boardReady) {
			currentScreen.touchState.enabled = true;
			VirtualControls touchState = currentScreen.touchState;
			// cooldown counts down once per drawn frame; the arrow tests below use its parity to
			// blink pressed arrows.
			if (touchState.cooldown > 0) {
				touchState.cooldown--;
			}
			touchState.handleTouchHeld(); // a touch still held, past the press that handleTouchDown took
			canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
			DrawHelper.clipRect(0, 0, width, height);
			if (touchState.enabled) {
				DrawHelper.drawBitmap(touchState.keypadBitmap,
						20 * BaseScreen.scale, 20 * BaseScreen.scale);
				if (touchState.padOpen) {
					// pressed arrows blink while the cooldown runs
					if ((keyDown[6] || keyHeld[6])
							&& touchState.cooldown > 0
							&& (touchState.cooldown % 2) == 0) {
						DrawHelper.drawBitmap(touchState.arrowBitmap2,
								touchState.rightPoint.x,
								touchState.rightPoint.y);
					} else {
						DrawHelper.drawBitmap(touchState.arrowBitmap1,
								touchState.rightPoint.x,
								touchState.rightPoint.y);
					}
					if ((keyDown[4] || keyHeld[4])
							&& touchState.cooldown > 0
							&& (touchState.cooldown % 2) == 0) {
						canvas.drawBitmapAt(touchState.arrowBitmap2, 0, 0,
								touchState.arrowBitmap1.getWidth(),
								touchState.arrowBitmap1.getHeight(),
								3,
								touchState.leftPoint.x, touchState.leftPoint.y);
					} else {
						canvas.drawBitmapAt(touchState.arrowBitmap1, 0, 0,
								touchState.arrowBitmap1.getWidth(),
								touchState.arrowBitmap1.getHeight(),
								3,
								touchState.leftPoint.x, touchState.leftPoint.y);
					}
					if ((keyDown[2] || keyHeld[2])
							&& touchState.cooldown > 0
							&& (touchState.cooldown % 2) == 0) {
						canvas.drawBitmapAt(touchState.arrowBitmap2, 0, 0,
								touchState.arrowBitmap1.getWidth(),
								touchState.arrowBitmap1.getHeight(),
								6, touchState.upPoint.x,
								touchState.upPoint.y);
					} else {
						canvas.drawBitmapAt(touchState.arrowBitmap1, 0, 0,
								touchState.arrowBitmap1.getWidth(),
								touchState.arrowBitmap1.getHeight(),
								6, touchState.upPoint.x,
								touchState.upPoint.y);
					}
					if ((keyDown[8] || keyHeld[8])
							&& touchState.cooldown > 0
							&& (touchState.cooldown % 2) == 0) {
						canvas.drawBitmapAt(touchState.arrowBitmap2, 0, 0,
								touchState.arrowBitmap1.getWidth(),
								touchState.arrowBitmap1.getHeight(),
								5,
								touchState.downPoint.x, touchState.downPoint.y);
					} else {
						canvas.drawBitmapAt(touchState.arrowBitmap1, 0, 0,
								touchState.arrowBitmap1.getWidth(),
								touchState.arrowBitmap1.getHeight(),
								5,
								touchState.downPoint.x, touchState.downPoint.y);
					}
					if (touchState.fireAllowed) {
						// A fresh press (keyDown) always shows the pressed fire image; a held key
						// shows it only on the even cooldown frames.
						if ((keyDown[5] || (keyHeld[5]
								&& touchState.cooldown > 0 && (touchState.cooldown % 2) == 0))) {
							DrawHelper.drawBitmap(touchState.fireBitmap2,
									touchState.firePoint.x,
									touchState.firePoint.y);
						} else {
							DrawHelper.drawBitmap(touchState.fireBitmap1,
									touchState.firePoint.x,
									touchState.firePoint.y);
						}
					}
				}
			}
		} else {
			// Every other screen has its pad, arrows and fire button turned off each frame.
			currentScreen.touchState.enabled = false;
			currentScreen.touchState.padOpen = false;
			currentScreen.touchState.fireAllowed = false;
		}
		// On a selected level, outside the listed menu-like screens, dirty is true whenever
		// nothing covers the screen; onTouchEvent needs it before a tap on the chat icon counts.
		if (MapScreen.currentLevel != -1
				&& currentScreen != GameState.getInstance()
				&& currentScreen != CityMapScreen.getInstance()
				&& currentScreen != FarmScreen.instance
				&& currentScreen != ShopScreen.getInstance()
				&& currentScreen != RechargeScreen.getInstance()
				&& currentScreen != GridMenu.getInstance()
				&& currentScreen != FriendListScreen.getInstance()
				&& currentScreen != ChatScreen.getInstance()
				&& currentScreen != BoardScreen.getInstance()) {
			if (overlay == null && popup == null && !transition.active) {
				currentScreen.dirty = true;
				// For retryLimit 3, 9 or 10, or 11 away from level 21, the first such frame opens
				// the chat for the current screen, sends it and feeds a synthetic ENTER through
				// onKeyDown; saveFlag keeps it from repeating.
				if ((GameMidlet.retryLimit == 9 || GameMidlet.retryLimit == 3 || GameMidlet.retryLimit == 10)
						|| (GameMidlet.retryLimit == 11 && MapScreen.currentLevel != 21)) {
					if (saveFlag == 0 && currentScreen.dirty) {
						ChatScreen2.getInstance().open(
								(TextCallback) currentScreen);
						saveFlag=1;
						ChatScreen2.getInstance().send();
						onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
					}
				}
			} else {
				currentScreen.dirty = false;
			}

		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The platform canvas is bound first so drawScene can run even before ready is set.
		DrawHelper.setCanvas(canvas);
		if (ready) {
			try {
				++frameCount;
				if (infoState != -1) {
					// Opening adds 15 px per frame, so with centerY 320 the bands clear after 22
					// frames (330 >= 320) and the state returns to -1. State 0 only wraps the busy
					// icon's frame counter, so it lasts until another class changes infoState.
					if (infoState == 1) {
						infoOffset += 15;
					} else {
						if (animFrame >= 8) {
							animFrame = 0;
						}
					}
					if (infoOffset >= centerY) {
						infoOffset = 0;
						infoState = -1;
					}
				}

				if (infoState != 0) {
					if (updaters.size() > 0) {
						for (int i = 0; i < updaters.size(); ++i) {
							((GameObject) updaters.elementAt(i)).update();
						}
					}
					if (currentScreen != null) {
						if (ChatScreen2.chatOpen) {
							if (!transition.active)
								ChatScreen2.getInstance().tick();
						}
						if (infoTexts.size() > 0) {
							AnimatedEntity info = (AnimatedEntity) infoTexts
									.elementAt(0);
							info.position -= 2 * BaseScreen.scale;

							if (info.position < info.limit) {
								infoTexts.removeElementAt(0);
							}
						}
						// The screen's own update runs every frame, even when a popup or
						// transition takes the tick below.
						currentScreen.updateScreen();
						if (cameraState.ready) {
							ScrollGrid grid = cameraState;
							if (!transition.active && popup == null) {
								// ease the scroll position toward its target in 1/16 steps
								if (ScrollGrid.savedScrollX != ScrollGrid.scrollX) {
									// Precedence gives (scrollX - savedScrollX) << 2, so each
									// frame moves a quarter of the remaining gap, and the low four
									// bits of accumX carry the fraction. From 0 toward 100: speed
									// 400, saved becomes 25, accum 0; next speed 300, saved 43,
									// accum 12. For negative gaps the arithmetic shift floors and
									// the mask leaves a 0 to 15 remainder.
									grid.speedX = ScrollGrid.scrollX - ScrollGrid.savedScrollX << 2;
									grid.accumX += grid.speedX;
									ScrollGrid.savedScrollX += grid.accumX >> 4;
									grid.accumX &= 0xf;
								}
								if (ScrollGrid.savedScrollY != ScrollGrid.scrollY) {
									grid.speedY = ScrollGrid.scrollY - ScrollGrid.savedScrollY << 2;
									grid.accumY += grid.speedY;
									ScrollGrid.savedScrollY += grid.accumY >> 4;
									grid.accumY &= 0xf;
								}
								// snap back inside the bounds once close enough
								if (Math.abs(ScrollGrid.scrollX - ScrollGrid.savedScrollX) < 15
										&& ScrollGrid.savedScrollX < 0) {
									ScrollGrid.scrollX = 0;
								}
								if (Math.abs(ScrollGrid.scrollX - ScrollGrid.savedScrollX) < 10
										&& ScrollGrid.savedScrollX > grid.maxScrollX) {
									ScrollGrid.scrollX = grid.maxScrollX;
								}
								if (Math.abs(ScrollGrid.scrollY - ScrollGrid.savedScrollY) < 15
										&& ScrollGrid.savedScrollY < 0) {
									ScrollGrid.scrollY = 0;
								}
								if (Math.abs(ScrollGrid.scrollY - ScrollGrid.savedScrollY) < 10
										&& ScrollGrid.savedScrollY > grid.maxScrollY) {
									ScrollGrid.scrollY = grid.maxScrollY;
								}
							}
						}
						if (overlay != null) {
							overlay.tick();
						}
						// Only one of these gets the tick: a popup first, then an active
						// transition, otherwise the screen (unless an overlay is up) and the
						// scroll grid.
						if (popup != null) {
							popup.tick();
						} else if (transition.active) {
							transition.animate();
							transition.update();
						} else {
							if (overlay == null) {
								currentScreen.tick();
							}
							if (cameraState.ready) {
								cameraState.update();
							}
						}
					}
					// Cleared after the tick so each tap and touch flag is seen by exactly one
					// update.
					tapped = false;
					touching = false;

					for (int i = 0; i < effects.size(); ++i) {
						((FloatingText) effects.elementAt(i)).tick();
					}

				}
			} catch (Exception e) {
				// Catching here keeps one failing frame from ending drawing for that frame;
				// drawScene below still runs.
				e.printStackTrace();
			}
		}
		if (scale == 1) {
			drawScene(sharedCanvas);
		} else {
			// At scale 2 the canvas is scaled before drawing, so the half-size coordinates fill
			// the real surface.
			canvas.scale(scale, scale);
			drawScene(sharedCanvas);
		}
		return;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Waits for any earlier loop thread to finish, then starts a fresh one, since a Java
		// Thread can be started only once.
		if (mainTimer.isAlive()) {
			try {
				mainTimer.join();
			} catch (InterruptedException e) {
			}
		}
		if (!mainTimer.isAlive()) {
			mainTimer = new GameLoopThread(this, this);
			mainTimer.setRunning(true);
			mainTimer.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only asks the loop to stop; it does not wait for it, and surfaceCreated joins it later
		// if it is still alive.
		if (mainTimer.isAlive()) {
			mainTimer.setRunning(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing goes to the popup with the raw code, else to the chat (which is reset) or the
		// screen, and nothing while a transition runs; the key arrays below are set in every case.
		if (popup != null) {
			popup.onKeyPressed(keyCode);
		} else if (!transition.active) {
			if (ChatScreen2.chatOpen) {
				ChatScreen2.getInstance();
				ChatScreen2.reset();
			} else {
				// D-pad keys are passed on as negative virtual key codes
				int translatedKey = 0;
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					translatedKey = -1;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					translatedKey = -2;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					translatedKey = -3;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					translatedKey = -4;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					translatedKey = -5;
					break;
				default:
					break;
				}
				if (translatedKey != 0) {
					// currentScreen is dereferenced here without a null check, so key input needs
					// a screen set.
					currentScreen.onKeyPressed(translatedKey);
				} else {
					currentScreen.onKeyPressed(keyCode);
				}
			}
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back sets both slot 7 and slot 13, and Menu below sets slot 6, shared with the right
			// arrow, plus slot 12.
			keyDown[7] = keyHeld[7] = true;
			keyDown[13] = keyHeld[13] = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			keyDown[2] = keyHeld[2] = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			keyDown[8] = keyHeld[8] = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			keyDown[4] = keyHeld[4] = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			keyDown[6] = keyHeld[6] = true;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			keyDown[5] = keyHeld[5] = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			keyDown[6] = keyHeld[6] = true;
			keyDown[12] = keyHeld[12] = true;
			break;
		case KeyEvent.KEYCODE_SEARCH:
			keyDown[5] = keyHeld[5] = true;
			break;
		default:
			break;
		}
		// Menu and Back are reported as handled so the platform does not act on them; other keys
		// go on to the default handling.
		if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			keyUp[7] = true;
			keyHeld[7] = false;
			// Slots 13 and 12 have keyDown cleared on release too, so unlike the others they read
			// true only while Back or Menu is physically down.
			keyDown[13] = false;
			keyHeld[13] = false;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			keyUp[2] = true;
			keyHeld[2] = false;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			keyUp[8] = true;
			keyHeld[8] = false;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			keyUp[4] = true;
			keyHeld[4] = false;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			keyUp[6] = true;
			keyHeld[6] = false;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			keyUp[5] = true;
			keyHeld[5] = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			keyUp[6] = true;
			keyHeld[6] = false;
			keyDown[12] = false;
			keyHeld[12] = false;
			break;
		default:
			break;
		}
		if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, msg);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are divided by scale into the same half-size space that drawing
			// uses.
			final int pressedX = (int) (event.getX()) / scale;
			final int pressedY = (int) (event.getY()) / scale;
			touching = true;
			dragged = false;
			pressed = true;

			downX = pressedX;
			downY = pressedY;
			touchX = pressedX;
			touchY = pressedY;
			// The pad sees the initial press here; drawScene calls handleTouchHeld on later frames
			// while the touch continues.
			currentScreen.touchState.handleTouchDown();
			break;
		case MotionEvent.ACTION_UP:
			final int releasedX = (int) (event.getX()) / scale;
			final int releasedY = (int) (event.getY()) / scale;
			dragged = false;
			released = true;
			touchX = releasedX;
			touchY = releasedY;
			// isTouchIn works here because pressed is still true from ACTION_DOWN; a hit on the
			// chat icon toggles the chat and does not count as a tap.
			if ((GameMidlet.retryLimit == 9 || GameMidlet.retryLimit == 3 || GameMidlet.retryLimit == 10)
					|| (GameMidlet.retryLimit == 11 && MapScreen.currentLevel != 21)) {
				// a tap on the chat icon toggles the chat box
				if (currentScreen.dirty
						&& isTouchIn(BaseScreen.iconPosition.x,
								BaseScreen.iconPosition.y,
								BaseScreen.cursorBitmap.getWidth(),
								BaseScreen.cursorBitmap.getHeight())) {
					try {
						ChatScreen2.chatOpen = !ChatScreen2.chatOpen;
						touching = false;
						pressed = false;
						if (ChatScreen2.chatOpen) {
							ChatScreen2.getInstance().open(
									(TextCallback) currentScreen);
						}
					} catch (Exception e) {
						// If opening the chat throws, dirty is cleared so this tap does not keep
						// the chat path active.
						currentScreen.dirty = false;
					}
				} else {
					tapped = true;
					pressed = false;
				}
			} else {
				tapped = true;
				pressed = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int move_x = (int) (event.getX()) / scale;
			int move_y = (int) (event.getY()) / scale;
			// The test uses the position from the previous event before updating it, so down at
			// 100 then moves to 110 and 111 mark a drag only on the second move.
			if (touchX > downX + 5 || touchX < downX - 5 || touchY > downY + 5
					|| touchY < downY - 5) {
				dragged = true;
			}

			touchX = move_x;
			touchY = move_y;
			break;
		}
		return true;
	}

	/**
	 * Stores the activity and refreshes the display metrics from its window.
	 */
	public void setCanvasAct(Activity _activity) {
		activity = _activity;
		updateMetrics();
	}

	/**
	 * Recomputes the metrics, then the bottom bar, button sizes and button positions for the
	 * current BaseScreen.scale, and finally notifies the screens that already exist.
	 */
	public void setSize() {
		updateMetrics();

		int buttonPadY = 0;
		if (BaseScreen.scale == 1) {
			// spareY is taken from the full height before the bar is removed. With height 640:
			// defaultHeight 35, bar 45, height 595, and spareY 80 clamped to 50.
			BaseScreen.spareY = this.height / 8;
			BaseScreen.defaultHeight = this.height / 18;
			if (BaseScreen.defaultHeight < 18)
				BaseScreen.defaultHeight = 18;
			if (BaseScreen.defaultHeight > 45)
				BaseScreen.defaultHeight = 45;

			if (instance != null) {
				bottomBarHeight = BaseScreen.defaultHeight + 10;
				this.height -= bottomBarHeight;
			}
			if (BaseScreen.spareY < 20 || instance == null)
				BaseScreen.spareY = 20;
			if (BaseScreen.spareY > 50)
				BaseScreen.spareY = 50;

			BaseScreen.spareX = this.width / 4;

			// Buttons sit on the bar line: 595 - 35 + 2 + 45 = 607 in the example; left at x 0,
			// centre at centerX minus half spareX, right flush with the edge.
			buttons[0] = new GridPoint(buttonPadY, height
					- BaseScreen.defaultHeight + 2 + bottomBarHeight, 2);
			buttons[1] = new GridPoint(centerX - BaseScreen.spareX / 2, height
					- BaseScreen.defaultHeight + 2 + bottomBarHeight, 2);
			buttons[2] = new GridPoint(width - BaseScreen.spareX, height
					- BaseScreen.defaultHeight + 2 + bottomBarHeight, 2);
			buttonOffsets[0] = 4;
			buttonOffsets[1] = BaseScreen.spareX / 2;
			buttonOffsets[2] = BaseScreen.spareX - 4;

			buttonPads[0] = buttonPadY;
			buttonPads[1] = buttonPadY;
			buttonPads[2] = buttonPadY;

			cornerButton = new GridPoint(width - 2, 1, 1);

			// defaultHeight is cleared only after the buttons are placed, so findTappedButton then
			// uses bottomBarHeight as the hit height.
			if (instance != null) {

				BaseScreen.defaultHeight = 0;
			}
		} else {
			// Here spareY is a ninth of the height clamped to 50..70, the bar is a fixed 54 px,
			// and spareX is a third of width minus 15 below 540 px (480 gives 155) and 180 above.
			BaseScreen.spareY = this.height / 9;
			if (BaseScreen.spareY < 50 || instance == null)
				BaseScreen.spareY = 50;
			if (BaseScreen.spareY > 70)
				BaseScreen.spareY = 70;

			BaseScreen.defaultHeight = 54;

			if (instance != null) {
				bottomBarHeight = BaseScreen.defaultHeight;
				this.height -= bottomBarHeight;
			}

			if (width < 540)
				BaseScreen.spareX = (this.width - 15) / 3;
			else
				BaseScreen.spareX = 180;
			buttons[0] = new GridPoint(0, height - 55 + bottomBarHeight,
					0);
			buttons[1] = new GridPoint(centerX - BaseScreen.spareX / 2, height
					- 55 + bottomBarHeight, 2);
			buttons[2] = new GridPoint(width - BaseScreen.spareX, height - 55
					+ bottomBarHeight, 1);
			buttonOffsets[0] = 4;
			buttonOffsets[1] = BaseScreen.spareX / 2;
			buttonOffsets[2] = BaseScreen.spareX - 4;

			buttonPads[0] = buttonPadY;
			buttonPads[1] = buttonPadY;
			buttonPads[2] = buttonPadY;

			cornerButton = new GridPoint(width - 2, 1, 1);

			if (instance != null) {
				BaseScreen.defaultHeight = 0;
			}
		}
		// Centres are recomputed from the height after the bar was removed, which differs from
		// what updateMetrics set.
		centerX = width / 2;
		centerY = height / 2;
		if (BaseScreen.scale == 1) {
			CommandBar.activeCount = 5;
		} else {
			BaseScreen.lineSpacing = 12;
		}
		// Each layout call below is guarded by a null check or a current-screen test, so resizing
		// never creates a screen that does not yet exist.
		GameState.getInstance().reset();
		MapCamera.getInstance().updateForFocus(MapScreen.currentLevel);
		if (GridMenu.instance != null) {
			GridMenu.updatePanelPosition();
		}
		if (TabbedPopup.instance != null) {
			TabbedPopup.getInstance().centerPosition();
		}
		if (GameTable.currentBoard != null) {
			GameTable.currentBoard.initLayout();
		}
		if (dialog != null) {
			dialog.layout();
		}
		if (ChatScreen.instance != null) {
			ChatScreen.getInstance().layoutChat();
		}
		if (CityMapScreen.instance != null) {
			CityMapScreen.getInstance().resetLayout();
		}
		if (RoomListScreen.instance != null) {
			RoomListScreen.getInstance().updateLayout();
		}
		if (BoardScreen.instance != null) {
			BoardScreen.getInstance().updateScrollBounds();
		}
		if (infoScreen != null) {
			infoScreen.layoutPanel();
		}
		if (ChatScreen2.instance != null) {
			ChatScreen2.getInstance().layoutInput();
		}
		if (ScrollDialog.instance != null) {
			ScrollDialog.getInstance().relayout();
		}

		if (currentScreen == OptionScreen.instance) {
			OptionScreen.getInstance().enableItems();
		}
		// The icon bitmaps are loaded once from the "main" pack, and the pack instance is then
		// cleared.
		if(BaseScreen.iconBitmap == null){
			ResourcePack.open2("main");
			BaseScreen.iconBitmap = ResourcePack.loadBitmap("bpa");
			BaseScreen.bubbleBitmap = ResourcePack.loadBitmap("icon_chat");
			ResourcePack.instance = null;
		}
		
		if (currentScreen == CitySelectScreen.instance)
			CitySelectScreen.getInstance().resetLayout();
		if (currentScreen != null) {
			if (currentScreen == OptionScreen.instance) {
				OptionScreen.getInstance().enableItems();
			}
			if (currentScreen == FriendListScreen.getInstance()) {
				FriendListScreen.getInstance().drawTitle();
			}
			if (currentScreen == ShopScreen.instance) {
				ShopScreen.getInstance().layout();
			}
			if (currentScreen == RechargeScreen.getInstance()) {
				RechargeScreen.getInstance().initLayout();
			}
		}
	}

}
