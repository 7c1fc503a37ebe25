/*
 * Runs the local player's toss round on top of the FriendScreen map and tracks each player's
 * effect in FriendScreen.animations. enterCell starts a round by facing the player, sending an
 * open request and waiting; onResult then enters this screen with the toss command. When
 * startBitten reaches the local player, it decodes the byte images into frames. tick and
 * updateScreen then record one input code per frame, taken from keys 2, 4, 6 and 8 or set to 0 on
 * a timeout, and send them all once the array is full. onMiss, showCapture and finishTurn close
 * out the round.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.DrawHelper;
import unnamed.DrawPart;
import unnamed.FrameImage;
import unnamed.GridMenu;
import unnamed.MapCamera;
import unnamed.MathUtil;
import unnamed.MenuItem;
import unnamed.PlaceholderElement;
import unnamed.ShopSender;
import unnamed.SoundManager;
import unnamed.Unit2;

public final class TossEffectScreen extends BaseScreen {
	/**
	 * The local player's effect. removeSprite replaces it, and its boosting and attached flags
	 * decide whether tick, onKeyPressed, render and updateScreen treat input as recording.
	 */
	private Snake effect = new Snake();
	private static TossEffectScreen instance;
	/**
	 * The time of the last recorded input: updateScreen records a 0 once frameDelay milliseconds
	 * pass without one, and render changes the box colour after 30 ms.
	 */
	private long lastFrameTime;
	/**
	 * The shared position in frames and frameData; it runs from 0 up to the image count.
	 */
	private int frameIndex = 0;
	private MenuItem tossButton = new MenuItem("toss", new CloseDialogAction(this));
	private MenuItem finishButton = new MenuItem("finish", new ConfirmCloseAction(this));
	private int bitmapX;
	private int bitmapY;
	private short frameDelay;
	private Bitmap[] frames;
	/**
	 * Holds one input code per frame image; startBitten sizes it, and recordInput sends it whole
	 * once it is full.
	 */
	private byte[] frameData;
	private MenuItem closeButton = new MenuItem("Close", new ResetAndCloseAction(this));
	public Bitmap effectBitmap;
	public FrameImage effectSheet;
	/**
	 * A countdown set to 2 by recordInput and startBitten; updateScreen lowers it while the local
	 * player is in state 2.
	 */
	private int waitTicks;
	private int pendingX = 530;

	public TossEffectScreen() {
		this.centerCommand = this.tossButton;

		ResourcePack.open2("effect");
		effectBitmap = ResourcePack.loadBitmap("cucphao");
		effectSheet = FrameImage.load("ca", 14 * scale, 14 * scale);
		// The effect pack stays open only for these two loads, and the shared
		// ResourcePack.instance is cleared right after them.
		ResourcePack.instance = null;
	}

	/**
	 * Scans FriendScreen.animations in order and returns the first effect whose owner id matches,
	 * or null when none does.
	 */
	public static Snake findEffect(int i) {
		Snake effect;
		for (int j = 0; j < FriendScreen.animations.size(); j++) {
			effect = (Snake) FriendScreen.animations.elementAt(j);
			if (effect.owner.id == i) {
				return effect;
			}
		}
		effect = null;
		return effect;
	}

	/**
	 * Builds the single instance lazily on the first call, and that first call also loads the
	 * effect bitmaps.
	 */
	public static TossEffectScreen getInstance() {
		TossEffectScreen result = null;
		if (instance == null) {
			result = new TossEffectScreen();
			instance = result;
		} else {
			result = instance;
		}
		return result;
	}

	/**
	 * Adds an effect for a player found in state 2 or 13, placed to the player's right. A
	 * sizeEnemy of 2 turns boosting on, and 3 also attaches the effect with stepLength 2.
	 */
	public static void spawnEffect(int enemyID, int sizeEnemy) {
		Unit2 enemy = MapScreen.findPlayer(enemyID);
		if (enemy != null) {
			if (enemy.state == 2 || enemy.state == 13) {
				boolean flag = true;
				int j1 = MapScreen.getTileIndex(enemy.x, enemy.y);
				// No effect is added when the tile under the player is 97 and the tile at the
				// previous index is 15, 18 or 101.
				if (MapScreen.tileIds[j1] == 97
						&& (MapScreen.tileIds[j1 - 1] == 15
								|| MapScreen.tileIds[j1 - 1] == 18 || MapScreen.tileIds[j1 - 1] == 101)) {
					flag = false;
				}

				if (flag) {
					Snake snake = new Snake();
					FriendScreen.animations.addElement(snake);
					snake.start(enemy);
					snake.relax();
					// The tail segment sits 70 pixels right of the player, plus 35 for each scale
					// step above 1, plus MathUtil.randomBelow(25); at scale 2 the fixed part is
					// 105.
					snake.segments[snake.segmentCount - 1].x = enemy.x + 70
							+ ((scale - 1) * 35)
							+ MathUtil.randomBelow(25);
					snake.segments[snake.segmentCount
							- 1].y = enemy.y;
					snake.grounded = 1;
					snake.launchTimer = -1;
					snake.grab(1);
					if (sizeEnemy == 2) {
						snake.boosting = true;
					} else if (sizeEnemy == 3) {
						snake.boosting = true;
						snake.attached = true;
						snake.stepLength = 2;
					}
				}
			}
		}
	}

	/**
	 * Stores one code at frameIndex and then advances; the bounds check keeps a late call from
	 * writing past the end of the array.
	 */
	private void recordInput(int key) {
		lastFrameTime = System.currentTimeMillis();
		if (frameIndex < frameData.length) {
			frameData[frameIndex] = (byte) key;
		}
		frameIndex++;
		// Outside state 2, the effect is pulled back with grab(0) and the countdown restarts at 2.
		if (GameMidlet.gameState.state != 2) {
			effect.grab(0);
			waitTicks = 2;
		}
		// Once every frame has a code, attached becomes true, which stops tick and updateScreen
		// from calling here again, so frameData is sent only once.
		if (this.frameIndex >= this.frameData.length) {
			this.effect.grab(0);
			this.effect.attached = true;
			ShopSender.getInstance().sendBytes(true, frameData);
			gCanvas.showPleaseWait();
		}
	}

	@Override
	public final void tick() {
		// Queued Ticker work runs first, before any key is read.
		if (Ticker.pending) {
			Ticker.tick();
		}
		if (this.effect.boosting && !this.effect.attached) {
			// At most one key is consumed per tick: key 4 records 1, key 2 records 2, key 6
			// records 3 and key 8 records 4, while 0 is left for a timeout.
			if (gCanvas.consumeKey(2)) {
				recordInput(2);
			} else if (gCanvas.consumeKey(4)) {
				recordInput(1);
			} else if (gCanvas.consumeKey(6)) {
				recordInput(3);
			} else if (gCanvas.consumeKey(8)) {
				recordInput(4);
			}
		}
		super.tick();
	}

	@Override
	public final void onKeyPressed(int key) {
		// Key codes 50, 52, 54 and 56 minus 48 mark keyDown slots 2, 4, 6 and 8, the slots that
		// tick consumes. Other keys are dropped while recording, and outside recording every key
		// goes to FriendScreen.
		if (this.effect.boosting && !this.effect.attached) {
			switch (key) {
			case 50:
			case 52:
			case 54:
			case 56:
				gCanvas.keyDown[key - 48] = true;
				break;
			default:
				break;
			}
		} else {
			FriendScreen.getInstance().onKeyPressed(key);
		}
	}

	/**
	 * A player on the map is used first; otherwise the friend list is scanned without stopping, so
	 * a duplicate id resolves to the last match. The dialog is closed even when no player is
	 * found.
	 */
	public final void showInfo(int unitID, byte frenzyType, byte cutValue, int favCount, short power) {
		Unit2 player = MapScreen.findPlayer(unitID);
		if (player == null && FriendListScreen.friends != null) {
			for (int i = 0; i < FriendListScreen.friends.size(); i++) {
				Unit2 friend = (Unit2) FriendListScreen.friends.elementAt(i);
				if (friend.id == unitID) {
					player = friend;
				}
			}
		}
		if (player != null) {
			Vector<MenuItem> items = new Vector();
			items.addElement(new FishInfoButton(this, "", new NoOpAction(this), player, frenzyType, cutValue, favCount, power));
			GridMenu.getInstance().open(new String[] { "information" }, new Vector[1], items);
			GridMenu.getInstance().show();
		}
		gCanvas.closeDialog();
	}

	public final void startBitten(int unitID, int itemID, short delay, byte[][] images) {
		Snake effect = findEffect(unitID);
		// Acts only on a grounded, non-boosting effect whose owner is in state 2 or 13, so a
		// repeated message for a bite already running changes nothing.
		if (effect != null && effect.grounded != 0 && (effect.owner.state == 13 || effect.owner.state == 2) && !effect.boosting) {
			effect.boosting = true;
			effect.grab(0);
			effect.owner.state = 2;
			effect.targetId = itemID;
			gCanvas.addFloatTextAt("bitten", effect.owner.x, effect.owner.y - 60, -1, 1, -1);
			SoundManager.playSound(0);
			// Input recording is set up only for the local player; other players just get the
			// floating text and the sound.
			if (unitID == GameMidlet.gameState.id) {
				this.lastFrameTime = System.currentTimeMillis();
				this.frameIndex = 0;
				this.waitTicks = 2;
				// Decoded before they are handed over: render runs on another thread meanwhile.
				Bitmap[] decoded = new Bitmap[images.length];
				// frameData gets one slot per image, so the round ends after exactly images.length
				// inputs.
				this.frameData = new byte[images.length];
				for (int i = 0; i < decoded.length; i++) {
					decoded[i] = BitmapFactory.decodeByteArray(images[i], 0, images[i].length);
				}
				this.frames = decoded;
				this.frameDelay = delay;
				int j = this.effect.segments[this.effect.segmentCount - 2].x;
				int i1 = this.pendingX;
				// The frame box is anchored at the second-to-last screen segment, 30 pixels above
				// it.
				this.bitmapX = this.effect.screenSegments[this.effect.segmentCount - 2].x;
				this.bitmapY = this.effect.screenSegments[this.effect.segmentCount - 2].y - 30;
			}
		}
	}

	@Override
	public final void render(DrawHelper canvas) {
		FriendScreen.getInstance().drawOverlay(canvas);
		if (this.effect.boosting && !this.effect.attached) {
			gCanvas.resetOriginAndClip(canvas);
			canvas.translate(-MapCamera.getInstance().viewX, -MapCamera.getInstance().viewY);
			canvas.setColor(-8201226);
			// The frameIndex check stops drawing once every frame has been answered, so no index
			// past the end is read.
			if (this.frames != null && this.frameIndex < this.frames.length) {
				if (System.currentTimeMillis() - this.lastFrameTime > 30L) {
					canvas.setColor(-15353805);
				} else {
					canvas.setColor(-1164485);
				}
				canvas.fillRoundRect(this.bitmapX - 1, this.bitmapY * scale - 1, this.frames[this.frameIndex].getWidth() + 2, this.frames[this.frameIndex].getHeight() + 2, 5, 5);
				DrawHelper.drawBitmapAligned(this.frames[this.frameIndex], this.bitmapX, this.bitmapY * scale, 0);
			}
		}
		super.render(canvas);
	}

	/** The map under a grid opened over this screen (the fish card), as render draws it. */
	@Override
	public final void drawOverlay(DrawHelper canvas) {
		FriendScreen.getInstance().drawOverlay(canvas);
	}

	/**
	 * On success, resets the local effect, restores the toss command and enters this screen with a
	 * scroll step of a third of the screen width. On failure, shows msg, with a ResetAction behind
	 * its OK.
	 */
	public final void onResult(boolean success, String msg) {
		if (success) {
			this.effect.reset();
			this.centerCommand = this.tossButton;
			enter();
			MapCamera.setScrollStep(gCanvas.width / 3);
			gCanvas.closeDialog();
		} else {
			gCanvas.showOkMessage(msg, new ResetAction(this));
		}
	}

	/**
	 * Faces the player left unless the tile at the next index is 100, 16 or 13, then taps the
	 * cell, sends the open request and waits; it always returns true.
	 */
	public final boolean enterCell(int x, int y) {
		this.frameIndex = 0;
		int index = MapScreen.getTileIndex(x, y);
		if (MapScreen.tileIds[index + 1] != 100
				&& MapScreen.tileIds[index + 1] != 16
				&& MapScreen.tileIds[index + 1] != 13) {
			GameMidlet.gameState.direction = Unit2.leftDirection;
		} else {
			GameMidlet.gameState.direction = 0;
		}
		GameMidlet.gameState.facing = GameMidlet.gameState.direction;
		GameMidlet.gameState.handleTap(x, y);
		// Reached by a path step: the walk ends on the spot instead of going back to its last cell.
		GameMidlet.gameState.interaction = 0;
		ShopSender.getInstance().sendOpen();
		gCanvas.showPleaseWait();
		this.rightCommand = this.closeButton;
		gCanvas.clearKeyHeld();
		return true;
	}

	/**
	 * Swaps the player's effect in FriendScreen.animations for a fresh one; for the local player,
	 * the fresh effect also becomes this.effect and the dialog closes.
	 */
	public final void removeSprite(int unitID) {
		Unit2 player = MapScreen.findPlayer(unitID);
		if (player != null) {
			Snake effect = findEffect(player.id);
			if (effect != null) {
				FriendScreen.animations.removeElement(effect);
			}
			effect = new Snake();
			if (player.id == GameMidlet.gameState.id) {
				gCanvas.closeDialog();
				this.effect = effect;
				int i = this.pendingX;
			} else {
				effect = new Snake();
			}
			FriendScreen.animations.addElement(effect);
			// A player in state 2 starts the new effect at once; a non-local player in any other
			// state instead gets owner set and pending marked.
			if (player.state != 2) {
				if (player.id != GameMidlet.gameState.id) {
					effect.owner = player;
					effect.pending = true;
				}
			} else {
				effect.start(player);
			}
		}
	}

	public final void onMiss(int ownerID, int targetValue) {
		Snake effect = findEffect(ownerID);
		if (effect != null) {
			// An owner who has left states 2 and 13 loses the effect. Otherwise a negative
			// targetValue shows missed and any other value plays sound 1, and the effect attaches
			// holding that target.
			if (effect.owner.state != 2 && effect.owner.state != 13) {
				FriendScreen.animations.removeElement(effect);
			} else {
				if (targetValue < 0) {
					gCanvas.addFloatTextAt("missed", effect.owner.x, effect.owner.y - 60, -1, 1, -1);
				} else {
					SoundManager.playSound(1);
				}
				effect.targetId = targetValue;
				effect.attached = true;
				effect.grab(0);
				if (effect.owner.id == GameMidlet.gameState.id) {
					// The local player's right command becomes finish.
					this.rightCommand = this.finishButton;
					gCanvas.closeDialog();
				}
			}
		}
	}

	public final void showCapture(int unitId) {
		Snake effect = findEffect(unitId);
		// For the local player, the toss and close commands come back.
		if (unitId == GameMidlet.gameState.id) {
			int j = this.pendingX;
			this.centerCommand = this.tossButton;
			this.rightCommand = this.closeButton;
			gCanvas.closeDialog();
		}
		if (effect != null) {
			// A positive targetId crops its placeholder's draw part from the tile sheet, with
			// every source value multiplied by scale (srcX 10 at scale 2 starts at 20), and floats
			// it above the owner; the effect is removed either way.
			if (effect.targetId > 0) {
				PlaceholderElement element = DataStore.getPlaceholder(effect.targetId);
				if (element != null) {
					DrawPart part = DataStore.drawParts[element.elementIndex];
					Bitmap bitmap = Bitmap.createBitmap(DataStore.getTileInfo(part.imageId).bitmap, part.srcX
							* scale, part.srcY * scale, part.width
							* scale, part.height * scale);
					gCanvas.addFloatImage(1, effect.owner.x, effect.owner.y
							+ effect.owner.bodyOffset - 50, -1, bitmap, -1);
				}
			}
			FriendScreen.animations.removeElement(effect);
		}
	}

	protected final void finishTurn() {
		// Steps the player 18 pixels left when direction is 0 and right otherwise, and 10 up. It
		// narrows the scroll step to a tenth of the width, drops the local effect and re-enters
		// FriendScreen.
		GameMidlet.gameState.harvestTile();
		if (GameMidlet.gameState.direction == 0) {
			GameMidlet.gameState.x -= 18;
		} else {
			GameMidlet.gameState.x += 18;
		}
		GameMidlet.gameState.y -= 10;
		MapCamera.setScrollStep(gCanvas.width / 10);
		FriendScreen.animations.removeElement(this.effect);
		FriendScreen.getInstance().enter();
	}

	@Override
	public final void updateScreen() {
		// FriendScreen keeps updating underneath; while recording, going longer than frameDelay ms
		// without input records a 0, so the round advances without key presses.
		FriendScreen.getInstance().updateScreen();
		if (this.effect.boosting && !this.effect.attached) {
			if (this.frameIndex < this.frameData.length && System.currentTimeMillis() - this.lastFrameTime > frameDelay) {
				recordInput(0);
			}
			// Starting from 2, the third update in state 2 drops the countdown below 0 and calls
			// grab(1). Reset to 0, it then fires on every following update until it is set to 2
			// again.
			if (GameMidlet.gameState.state == 2) {
				this.waitTicks -= 1;
				if (this.waitTicks < 0) {
					this.waitTicks = 0;
					this.effect.grab(1);
				}
			}
		}
	}
}
