/*
 * Runs a lucky-wheel overlay on a parent screen: holding key 5 swings a pointer from 90 toward 270
 * degrees, and releasing it sends the stake and swing to the server. onSpinResult floats another
 * player's rewards over that player or starts the local spin at a speed set by the swing.
 * updateScreen slows the wheel to a stop on a slice boundary, then reveals up to three rewards
 * half a second apart with particle bursts; render draws the wheel's left half, the rewards, the
 * pointer and the particles. reset, run on close, credits the rewards to the local player.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.DrawPart;
import unnamed.FrameImage;
import unnamed.GameSender;
import unnamed.GridPoint;
import unnamed.ItemInfo;
import unnamed.MapObject;
import unnamed.MathUtil;
import unnamed.MenuItem;
import unnamed.Unit2;

import java.util.Vector;

public final class LuckyWheelScreen extends BaseScreen {
	private static LuckyWheelScreen instance;
	/**
	 * Wheel rotation in twentieths of a degree, kept within 0 to 7199.
	 */
	private int spinTimer;
	/**
	 * Per-frame decrease of spinTimer, acting as wheel speed; zero means stopped.
	 */
	private int spinRemaining;
	private int selectedAngle;
	private boolean resultPending;
	/**
	 * Set from the wheel stopping until reset; freezes the pointer and lets rewards be drawn.
	 */
	private boolean resultShowing;
	BaseScreen parentScreen;
	private short stakeIndex;
	boolean spinArmed = false;
	private Vector rewards = new Vector();
	/**
	 * Tenths of a second at which the wheel stopped; reveal delays count from it.
	 */
	private long spinStartTime = 0L;
	private Bitmap sliceBitmap;
	private Bitmap frameBitmap;
	private Bitmap highlightBitmap;
	private FrameImage effectSprite;
	private Bitmap pinBitmap;
	private int wheelRadius;
	private GridPoint wheelCenter;
	private int angleStep;

	private int segmentCount;
	private MenuItem spinButton;
	private MenuItem waitButton;
	private MenuItem closeButton;
	/**
	 * Degrees, 90 pointing up, 180 left, 270 down.
	 */
	private int pointerAngle;
	private boolean[] rewardShown;
	/**
	 * Each MapObject reuses frameIndex as x speed, widthScale as y speed and timer as age.
	 */
	private Vector particles;

	@Override
	public final void tick() {

		// Key 5 swings the pointer only after the spin button armed the wheel and while no result
		// is pending.
		boolean peak = gCanvas.keyHeld[5] && !this.resultPending && this.spinArmed;
		if (!this.resultShowing) {
			if (!peak) {
				if (this.pointerAngle > 90) {
					this.pointerAngle -= 3;
				}
			} else if (this.pointerAngle < 270) {
				this.pointerAngle += 3;
			}
			// A release sends only if the pointer has left 90; the key-up flag is cleared either
			// way so it acts once.
			if (gCanvas.keyUp[5]) {
				if (this.pointerAngle > 90 && !this.resultPending && this.spinArmed) {
					this.selectedAngle = this.pointerAngle;
					// Sends the stake index and the swing, 3 to 180 degrees.
					GameSender.getInstance().sendShortShort(this.stakeIndex, this.selectedAngle - 90);

					gCanvas.showPleaseWait();
				}
				gCanvas.keyUp[5] = false;
			}
		}
		super.tick();
	}

	/**
	 * Ten particles alternate left and right, with x speed randomBelow(80) / 10 and upward speed
	 * randomBelow(70) / 10; a draw of 57 gives a speed of 5.
	 */
	private void spawnParticles(int v, int h) {

		for (int i = 0; i < 10; ++i) {
			int j = 1;
			if (i % 2 == 0) {
				j = -1;
			}
			MapObject item = new MapObject(v, h);
			item.timer = 0;
			item.frameIndex = j * (MathUtil.randomBelow(80) / 10);
			item.widthScale = -MathUtil.randomBelow(70) / 10;

			this.particles.addElement(item);
		}
	}

	/**
	 * Level 1 floats a cropped item image 50 pixels above playerState; levels 2 to 4 change its
	 * coin values and float a text label; other levels do nothing.
	 */
	private static void applyRewards(Vector items, Unit2 playerState, int verticalOffset) {
		for (int index = 0; index < items.size(); ++index) {
			String label;
			ItemInfo reward = (ItemInfo) items.elementAt(index);
			switch (reward.level) {
			case 1: {
				label = "";
				BaseElement element = DataStore.getElement(reward.kind);
				DrawPart part = DataStore.drawParts[element.elementIndex];
				Bitmap image = DataStore.getTileInfo(part.imageId).bitmap;
				Bitmap base = MathUtil.crop(part.srcX * scale, part.srcY * scale,
						part.width * scale, part.height * scale, image);
				gCanvas.addFloatImage(0, playerState.x, playerState.y - 50, -1, base, verticalOffset);
				continue;
			}
			case 2: {
				label = "+" + reward.price + " Coin";
				playerState.setCoins(playerState.coinValues[0] + reward.price);
				// Each text label first adds 20 to verticalOffset: starting from 0, a coin reward
				// then an xp reward get 20 and 40.
				verticalOffset += 20;
				break;
			}
			case 3: {
				label = "+" + reward.maxValue + " xp";
				playerState.splitCoins(playerState.totalCoins + reward.maxValue);
				verticalOffset += 20;
				break;
			}
			case 4: {
				label = "+" + reward.cost + " gold";
				playerState.coinValues[2] += reward.cost;
				verticalOffset += 20;
				break;
			}
			default:
				label = "";
			}
			if (label.equals(""))
				continue;
			gCanvas.addFloatTextAt(label, playerState.x, playerState.y - 50, -1, 1, verticalOffset);
		}
	}

	/**
	 * Lazily creates one shared screen, so its bitmaps load once.
	 */
	public static LuckyWheelScreen getInstance() {
		LuckyWheelScreen luckyWheelScreen;
		if (instance == null) {
			luckyWheelScreen = new LuckyWheelScreen();
			instance = luckyWheelScreen;
		} else {
			luckyWheelScreen = instance;
		}
		return luckyWheelScreen;
	}

	/**
	 * Age / 5 picks the frame, so ages 0 to 20 show frames 0 to 4.
	 */
	private void drawParticles(DrawHelper d) {

		for (int i = 0; i < this.particles.size(); ++i) {
			MapObject item = (MapObject) this.particles.elementAt(i);
			this.effectSprite.drawFrame(item.timer / 5, item.x, item.y, 0, 3, d);
		}
	}

	@Override
	public final void render(DrawHelper dl) {

		// Drawn first so the wheel overlays it; open must already have set parentScreen.
		this.parentScreen.drawOverlay(dl);

		int gridValue = this.spinTimer / 20;
		// only the visible half of the wheel is drawn
		for (int index = 0; index < this.segmentCount; ++index) {
			int angle = gridValue + index * this.angleStep;
			// One wrap suffices: rotation is under 360 and slice offsets reach 330.
			if (angle > 360) {
				angle -= 360;
			}
			// The center is on the right edge, so only angles 82 to 278 land on screen.
			if (angle < 82 || angle > 278) {
				continue;
			}
			// The shift by 10 removes the 1024 scale of cos and sin; y is negated since screen y
			// grows downward.
			int xOffset = this.wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
			int yOffset = -(this.wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
			DrawHelper.drawBitmapAligned(this.pinBitmap, xOffset + this.wheelCenter.x, yOffset + this.wheelCenter.y, 3);
		}
		long timeDiff;
		if (this.resultShowing) {
			for (int index = 0; index < this.rewards.size(); ++index) {
				// Reward i shows once more than (i + 1) * 5 tenths of a second have passed since
				// the stop.
				timeDiff = System.currentTimeMillis() / 100L - this.spinStartTime;
				if (timeDiff <= (index + 1) * 5) {
					continue;
				}
				ItemInfo item = (ItemInfo) this.rewards.elementAt(index);
				switch (item.level) {
				case 1:
					DataStore.getElement(item.kind).drawElement(dl, item.count, item.power, 3);
					TextRenderer.outlinedText.drawText(dl, item.title, item.count - scale * 17,
							item.power - scale * 7, 1);
					break;
				case 2:
					TextRenderer.outlinedText.drawText(dl, " Coin", item.count,
							item.power - TextRenderer.outlinedText.getLineHeight() / 2, 2);
					TextRenderer.outlinedText.drawText(dl, "" + item.price, item.count - scale * 17,
							item.power - scale * 8, 1);
					break;
				case 3:
					TextRenderer.outlinedText.drawText(dl, "xp", item.count,
							item.power - TextRenderer.outlinedText.getLineHeight() / 2, 2);
					TextRenderer.outlinedText.drawText(dl, "" + item.maxValue, item.count - scale * 17,
							item.power - scale * 8, 1);
					break;
				case 4:
					TextRenderer.outlinedText.drawText(dl, " gold", item.count,
							item.power - TextRenderer.outlinedText.getLineHeight() / 2, 2);
					TextRenderer.outlinedText.drawText(dl, "" + item.cost, item.count - scale * 17,
							item.power - scale * 8, 1);
					break;
				}
			}
		}
		int gridValue2 = 0;
		for (int index = 0; index < this.segmentCount; ++index) {
			int angle = gridValue + index * this.angleStep;
			if (angle > 360) {
				angle -= 360;
			}
			if (angle < 82 || angle > 278) {
				continue;
			}
			int xOffset = this.wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
			int yOffset = -(this.wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
			timeDiff = System.currentTimeMillis() / 100L - this.spinStartTime;
			// Every visible slice gets the highlight, except inside the 150 to 210 zone while
			// results show, where it appears only while elapsed tenths lie in the five-tenth
			// window ending at (counter + 1) * 5; each slot that misses it advances the counter.
			if (this.resultShowing && angle >= 150 && angle <= 210
					&& (timeDiff > (gridValue2 + 1) * 5
					|| timeDiff <= (gridValue2 + 1) * 5 - 5)) {
				++gridValue2;
			} else {
				DrawHelper.drawBitmapAligned(this.highlightBitmap, this.wheelCenter.x + xOffset, this.wheelCenter.y + yOffset,
						3);
			}
			DrawHelper.drawBitmapAligned(this.sliceBitmap, xOffset + this.wheelCenter.x, yOffset + this.wheelCenter.y,
					3);
		}
		// Transform 0 sits above-left and transform 1 below-left of the center, framing the
		// visible half.
		DrawHelper.drawBitmapTransformed(this.frameBitmap, 0, 0, 64, 62, 0, this.wheelCenter.x, this.wheelCenter.y,
				DrawHelper.BOTTOM | DrawHelper.RIGHT);
		DrawHelper.drawBitmapTransformed(this.frameBitmap, 0, 0, 64, 62, 1, this.wheelCenter.x, this.wheelCenter.y,
				DrawHelper.TOP | DrawHelper.RIGHT);

		// pointer triangle: tip at pointerAngle, base corners perpendicular to it
		int pointerLength = this.wheelRadius / 3 + 2;
		int tipAngle = pointerAngle;
		int tipX = pointerLength * MathUtil.cos(MathUtil.normalizeAngle(tipAngle)) >> 10;
		int tipY = -(pointerLength * MathUtil.sin(MathUtil.normalizeAngle(tipAngle))) >> 10;
		int baseHalfWidth = 6;
		int leftAngle;
		leftAngle = pointerAngle + 90;
		if (leftAngle > 360 ) {
			leftAngle -= 360;
		}
		int leftX = baseHalfWidth * MathUtil.cos(MathUtil.normalizeAngle(leftAngle)) >> 10;
		int leftY = -(baseHalfWidth * MathUtil.sin(MathUtil.normalizeAngle(leftAngle))) >> 10;
		int rightAngle;
		rightAngle = pointerAngle - 90;
		if (rightAngle < 0) {
			rightAngle += 360;
		}
		int rightX = baseHalfWidth * MathUtil.cos(MathUtil.normalizeAngle(rightAngle)) >> 10;
		int rightY = -(baseHalfWidth * MathUtil.sin(MathUtil.normalizeAngle(rightAngle))) >> 10;
	
		dl.setColor(0xFFDD0000);
		dl.fillTriangle(tipX + this.wheelCenter.x, tipY + this.wheelCenter.y, leftX + this.wheelCenter.x,
				 leftY + this.wheelCenter.y, rightX + this.wheelCenter.x,  rightY + this.wheelCenter.y);

		// Corner arcs equal to its size make this a circle of diameter 12 * scale on the hub.
		dl.fillRoundRect(-6 * scale + this.wheelCenter.x,
				-6 * scale + this.wheelCenter.y, 12 * scale, 12 * scale,
				12 * scale, 12 * scale);
		if (this.resultShowing || this.spinRemaining > 0) {
			this.drawParticles(dl);
		}

		super.render(dl);
	}

	/**
	 * Must precede ticking and drawing, which use parentScreen; clearing key 5's held state stops
	 * a stale press from swinging the pointer.
	 */
	public final void open(BaseScreen parent, short stake) {

		this.parentScreen = parent;
		this.stakeIndex = stake;
		gCanvas.keyHeld[5] = false;
		super.enter();
	}

	/**
	 * Another player's result only floats rewards over that player if found; the local one shows
	 * the wait button, stores the rewards and starts the spin.
	 */
	public final void onSpinResult(int playerId, int angle, Vector rewardItems) {
		if (playerId != GameMidlet.gameState.id) {
			Unit2 player = MapScreen.findPlayer(playerId);
			if (player != null) {
				LuckyWheelScreen.applyRewards(rewardItems, player, 20 + (angle+100));
			}
		}else {
			this.centerCommand = this.waitButton;
			this.rewards = rewardItems;
			// A release at 180 sends 90 and starts the wheel at speed 190.
			this.spinRemaining = 100 + (this.selectedAngle - 90);
			this.resultPending = true;
			gCanvas.closeDialog();
		}
	}

	/**
	 * Clears the three reveal flags and the particles, then credits the stored rewards to the
	 * local player.
	 */
	protected final void reset() {

		this.resultShowing = false;
		this.centerCommand = this.spinButton;
		for (int index = 0; index < 3; ++index) {
			this.rewardShown[index] = false;
		}
		this.particles.removeAllElements();
		LuckyWheelScreen.applyRewards(this.rewards, GameMidlet.gameState, 0);
	}

	@Override
	public final void updateScreen() {
		this.parentScreen.updateScreen();

		int spinX;
		int spinY;
		int totalParticles;
		MapObject particle;
		int totalRewards;
		if (this.spinRemaining > 0) {
			this.spinTimer -= this.spinRemaining;
			// Adding 7200, one full turn, keeps spinTimer non-negative because speed is at most
			// 280.
			if (this.spinTimer < 0)
				this.spinTimer += 7200;

			// Speed falls by 1 a frame to 9, then holds until rotation is a multiple of 30
			// degrees; steps of 9 cannot skip the 20-unit window where spinTimer / 20 % 30 is 0,
			// so slices stop at fixed angles.
			if (this.spinRemaining < 10) {
				if (this.spinTimer / 20 % 30 == 0) {
					this.spinRemaining = 0;
				}
			} else {
				--this.spinRemaining;
			}
			if (gCanvas.frameCount % 8 == 4) {
				int slice = MathUtil.randomBelow(this.segmentCount);
				int offset = this.spinTimer / 20;
				int angle = slice * this.angleStep + offset;
				if (angle > 360) {
					angle -= 360;
				}

				int x0 = this.wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
				int y0 = -(this.wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;

				this.spawnParticles(x0 + this.wheelCenter.x, y0 + this.wheelCenter.y);
			}
		} else if (this.resultPending) {
			this.resultPending = false;
			this.resultShowing = true;
			this.spinArmed = false;
			this.spinStartTime = System.currentTimeMillis() / 100L;
			for (totalRewards = 0; totalRewards < this.rewards.size(); ++totalRewards) {
				ItemInfo reward = (ItemInfo) this.rewards.elementAt(totalRewards);
				// Rewards sit on the rim at 150, 180 and 210 degrees; any later reward shares 210.
				if (totalRewards == 0) {
					totalParticles = 150;
				} else if (totalRewards == 1) {
					totalParticles = 180;
				} else {
					totalParticles = 210;
				}
				spinX = this.wheelRadius * MathUtil.cos(
						MathUtil.normalizeAngle(totalParticles)) >> 10;
				spinY = -(this.wheelRadius * MathUtil.sin(
						MathUtil.normalizeAngle(totalParticles))) >> 10;
				reward.count = spinX + this.wheelCenter.x;
				reward.power = spinY + this.wheelCenter.y;
			}
		}
		if (this.centerCommand == this.waitButton) {
			totalRewards = 0;
			for (totalParticles = 0; totalParticles < this.rewardShown.length; ++totalParticles) {
				if (!this.rewardShown[totalParticles])
					continue;
				++totalRewards;
			}
			// Close replaces the wait button only once every reward, up to three, has been revealed.
			if (this.resultShowing && totalRewards == Math.min(3, this.rewards.size())) {
				this.centerCommand = this.closeButton;
			}
		}
		for (totalParticles = 0; totalParticles < this.particles.size(); ++totalParticles) {
			particle = (MapObject) this.particles.elementAt(totalParticles);
			// x speed decays by 1 toward ±1; y speed grows by 1 a frame, so particles rise then
			// fall.
			particle.x += particle.frameIndex;
			if (particle.frameIndex > 1 || particle.frameIndex < -1) {
				particle.frameIndex -= particle.frameIndex / MathUtil.abs(particle.frameIndex);
			}
			particle.y += particle.widthScale;
			++particle.widthScale;
			++particle.timer;
			if (particle.timer <= 20)
				continue;
			// Stepping the index back after removal keeps the next particle from being skipped;
			// each lives 21 updates.
			this.particles.removeElementAt(totalParticles--);
		}
		if (!this.resultShowing) {
			return;
		}
		for (totalParticles = 0; totalParticles < this.rewards.size(); ++totalParticles) {
			// Each slot is flagged once its delay passes, bursting particles at its rim position.
			if (!this.rewardShown[totalParticles]
					&& System.currentTimeMillis() / 100L - this.spinStartTime > (totalParticles + 1) * 5) {
				this.rewardShown[totalParticles] = true;
				ItemInfo reward = (ItemInfo) this.rewards.elementAt(totalParticles);
				this.spawnParticles(reward.count, reward.power);
			}
		}
	}

	public LuckyWheelScreen() {
		ResourcePack.open2("diallucky");
		this.sliceBitmap = ResourcePack.loadBitmap("c");
		this.frameBitmap = ResourcePack.loadBitmap("sq");
		this.highlightBitmap = ResourcePack.loadBitmap("q");
		this.effectSprite = FrameImage.load("st", 11 * scale, 11 * scale);
		this.pinBitmap = ResourcePack.loadBitmap("cb");
		// Set to null once the last bitmap is loaded from the diallucky pack.
		ResourcePack.instance = null;
		// Screens narrower than 200 * scale get radius 80 * scale instead of 90 * scale.
		if (gCanvas.width < 200 * scale) {
			this.wheelRadius = 80 * scale;
		} else {
			this.wheelRadius = 90 * scale;
		}
		this.wheelCenter = new GridPoint(gCanvas.width, gCanvas.centerY);
		this.angleStep = 30;
		this.segmentCount = 360 / this.angleStep;
		this.spinButton = new MenuItem("Quay", new SpinToggleAction(this));
		this.waitButton = new MenuItem("Xin ch\u1edd", new WaitAction(this));
		this.closeButton = new MenuItem("Close", new CloseAction4(this));
		this.centerCommand = this.spinButton;
		this.pointerAngle = 90;
		this.rewardShown = new boolean[3];
		this.particles = new Vector();
	}
}
