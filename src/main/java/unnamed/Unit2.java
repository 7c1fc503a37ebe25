/*
 * Models one avatar on the map, the local player or another player, and builds on Walker's
 * stepping. The local player moves through handleInput, which sets a one-tick velocity and reports
 * position changes through FriendScreen; other avatars walk toward targetX/targetY and then
 * consume the pendingMoves queue one GridPoint at a time. moveAndAct, called from update each
 * tick, advances the idle frame, timed animations, walking, jumps and paired interactions, then
 * applies and clears the velocity. Seating changes the shared MapScreen.tileFlags: a seat tile is
 * marked 50 while it is used, and harvestTile restores it from MapScreen.tileIds on leaving. paint
 * and drawAt draw the worn slot items, the name label and the effect icons.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.DataStore;
import screen.FriendScreen;
import screen.MapScreen;
import screen.BaseScreen;
import screen.ResourcePack;
import screen.TextRenderer;

/**
 * Holds the pose in its own state field, the worn items in slots and the coin figures in
 * coinValues, and reads the shared MapScreen and FriendScreen statics throughout.
 */
public final class Unit2 extends Walker {

	/**
	 * Frame strip shared by every avatar, loaded on the first drawAt call with frames 9*scale
	 * square.
	 */
	public static FrameImage effect;

	// animation frame per state (row) and frame index (column)
	private static byte idleCycle[][] =
	{
	{0,0,0,0,0,1,1,1,1,1},
	{0,0,0,0,0,2,2,2,2,2},
	{3,3,3,3,3,3,3,3,3,3},
	{4,4,4,4,4,4,4,4,4,4},
	{5,5,5,5,5,5,5,5,5,5},
	{6,6,6,6,6,6,6,6,6,6},
	{7,7,7,7,7,7,7,7,7,7},
	{8,8,8,8,8,8,8,8,8,8},
	{9,9,9,9,9,9,9,9,9,9},
	{10,10,10,10,10,10,10,10,10,10},
	{11,11,11,11,11,11,11,11,11,11},
	{12,12,12,12,12,12,12,12,12,12},
	{13,13,13,13,13,13,13,13,13,13},
	{14,14,14,14,14,14,14,14,14,14},
	};
	// horizontal offset of the name label per direction
	private static byte idleFrames[] = { -3, 0, 1 };

	/**
	 * setName keeps the first 6 characters plus ".." for names longer than 7, so "abcdefghi"
	 * becomes "abcdef.." and a 7-character name stays whole.
	 */
	public String shortName;
	public String label;
	/**
	 * The raw value given to splitCoins, which derives level and levelPercent from it.
	 */
	public int totalCoins;
	public byte level;
	public byte levelPercent;
	public byte tier;
	public byte style;
	/**
	 * Width of the full name in yellowText, set by setName; drawAt uses half of it to place the
	 * icons left and right of the label.
	 */
	private short nameWidth;
	/**
	 * The animation in effect when a timed animation started; moveAndAct alternates between it and
	 * animation 4.
	 */
	public short savedAnimation;
	public short auxValue;
	/**
	 * actorId and targetId name the two players of an interaction, and both are reset to -1 when
	 * the actor resolves it.
	 */
	public int actorId;
	public int targetId;
	public int pendingTarget;
	/**
	 * Ticks the actor waits after reaching its target before the interaction is resolved.
	 */
	public short waitTicks;
	/**
	 * Countdown that tickIdle refills with a random value whenever it reaches 0 or less.
	 */
	private short expressionTimer;
	/**
	 * NamedItem entries for the worn items, drawn in list order. The list is null until addSlot
	 * creates it, and paint and drawPreview call size() on it.
	 */
	public Vector slots;
	/**
	 * Point2 entries: posX is the animation to show and posY is how many ticks after the previous
	 * entry it applies.
	 */
	public Vector animationQueue;
	public byte bodyOffset;
	/**
	 * Index 0 holds the coins behind getCoins/setCoins; index 2 is written by setRank and lowered
	 * by spendGold.
	 */
	public int[] coinValues = { 0, -1, 0 };
	public String coinText = "";
	public boolean selected;
	public byte gender;
	/**
	 * GridPoint queue consumed by moveAndAct. A point with x and y of -1 sets the pose to z in
	 * place; any other point is a destination, and z is the facing taken there.
	 */
	public Vector pendingMoves = new Vector<Object>();
	/**
	 * While set, paint draws nothing and handleInput ignores keys; case -2 of an interaction
	 * clears it for both players.
	 */
	public boolean busy = false;
	/**
	 * When set, update removes the avatar from the map once its queue is empty and it stands on
	 * its target.
	 */
	public boolean waiting = false;
	public byte selection = (byte) -1;
	public int interaction = 0;
	/**
	 * -1 when off; otherwise it counts ticks spent idle between repeated jumps.
	 */
	public int jumpCounter = -1;
	/**
	 * Counts ticks a left or right key is held. A fresh press toward a new direction only turns
	 * the avatar, and movement starts on the third tick. A press toward the current direction
	 * jumps the counter to 3 so the step happens at once.
	 */
	private int turnCounter = 0;
	/**
	 * Column 0 to 9 into idleCycle, started at random so avatars do not animate in step.
	 */
	public byte frameIndex;
	/**
	 * Element code drawn in place of the slot whose element has flags 40; 4 means no replacement.
	 */
	public short animation = 4;
	/**
	 * 0 when no timed animation runs; otherwise it counts up and resets after 45 (see moveAndAct).
	 */
	public short animationTick = 0;
	public short targetSlot = -1;
	/**
	 * Element drawn left of the name label; -1 for none.
	 */
	public short effectId = -1;
	/**
	 * Frame of the shared effect strip drawn right of the label; -1 for none.
	 */
	public byte effectFrame = -1;
	/**
	 * Lets case -2 of an interaction send its reward once.
	 */
	public boolean pendingReward = false;
	private int moveAngle = 0;
	/**
	 * Ticks since the last queued animation was applied.
	 */
	public short queueTick = 0;
	/**
	 * Direction the avatar turns to when it arrives at its target.
	 */
	public byte facing;
	// The pose: 0 idle, 1 walking, 2, 4 and 13 seated, 10 jumping, -1 frozen. It hides the
	// inherited GameObject.state, which stays 0, the tag by which MapScreen tells players apart.
	public byte state;
	// Height of the name label above the feet.
	public int heightOffset;
	/**
	 * Vertical drawing offset of a jump, negative upward; jumpVelocity is added to it each tick.
	 */
	public int jumpOffset;
	public int jumpVelocity;
	// A jump starts at -maxJump and climbs by one per tick, so it peaks 28 units up.
	public static final int maxJump = 7;
	/**
	 * Frame index passed to each slot element's paint, chosen by tickIdle or applyState.
	 */
	public byte frame;
	// Odd table seats start their idle cycle half a cycle later.
	public static byte defaultFrame = 5;
	public int frameOffset;
	public boolean ready;
	public boolean frozen;
	public boolean active;
	public boolean inBus;
	// Health in percent.
	public byte timer;
	public byte areaId = -1;
	public int rank;
	public short coinCount;
	public byte hundreds;
	public byte units;
	public byte stateA;
	public byte stateB;
	public byte stateC;
	public int pendingId;
	// The last position sent to the server.
	public byte savedFacing;
	public int destX;
	public int destY;
	public int pathStep;
	public int pathX;
	public int pathY;
	public int loggedIn;
	public byte cursor;

	/**
	 * The label sits 42 units above the feet; the avatar starts facing direction 0.
	 */
	public Unit2() {
		facing = 0;
		heightOffset = 42;
		frameIndex = (byte) MathUtil.randomBelow(9);
	}

	/**
	 * Ends a seat in state 4 when the tile 18 units above the feet is indexed and the tile 12
	 * units ahead in the step direction (10 units higher) is 39: the avatar stands and its body
	 * offset clears.
	 */
	private void checkArrival(int i, int j) {
		if (state == 4 && MapScreen.getTileIndex(x, y - 18) != -1) {
			int tile6 = MapScreen.getTile(x
					+ i * 12, y + j * 12 - 10);
			if (tile6 == 39) {
				state = 0;
				bodyOffset = (byte) 0;
			}
		}
	}

	/**
	 * Returns Walker.tryMove's result unchanged. After a move in the standing or walking pose, it
	 * also looks for tile 39 in two columns 24 units above or below (for a horizontal step) or 24
	 * units to either side (for a vertical one). When both tiles match, it pushes the avatar one
	 * speed step that way, pins the other target coordinate and refreshes the avatar. When facing
	 * direction 0, the probe column sits 7 units ahead in the step direction.
	 */
	private boolean tryStep(int i, int j) {
		boolean wasMoved = tryMove(i, j);
		if (wasMoved && (state == 0 || state == 1)) {
			int k = x;
			if (facing == 0) {
				k = (i < 0 ? -7 : 7) + k;
			}
			if (i != 0) {
				int tile6 = MapScreen.getTile(k
						+ i, y - 24);
				int tile9 = MapScreen.getTile(k, y - 24);
				if (tile6 == 39 && tile9 == 39) {
					velY = -speed;
					targetX = k;
					FriendScreen.getInstance().refreshAvatar();
				} else {
					int tile7 = MapScreen.getTile(k
							+ i, y + 24);
					int tile10 = MapScreen.getTile(k, y + 24);
					if (tile7 == 39 && tile10 == 39) {
						velY = speed;
						targetX = k;
						FriendScreen.getInstance().refreshAvatar();
					}
				}
			} else if (j != 0) {
				int tile6 = MapScreen.getTile(k
						- 24, y + j);
				int tile9 = MapScreen.getTile(k
						- 24, y);
				if (tile6 == 39 && tile9 == 39) {
					velX = -speed;
					targetY = y;
					FriendScreen.getInstance().refreshAvatar();
				} else {
					int tile27 = MapScreen.getTile(k
							+ 24 , y + j);
					int tile30 = MapScreen.getTile(k
							+ 24, y);
					if (tile27 == 39 && tile30 == 39) {
						velX = speed;
						targetY = y;
						FriendScreen.getInstance().refreshAvatar();
					}
				}
			}
		}
		return wasMoved;
	}

	/**
	 * True when x lies within half the screen width plus 20*scale of the local player's x. For
	 * example, with a width of 240 and a scale of 1 that window is 140 units either side,
	 * exclusive. It only gates sounds.
	 */
	private boolean inCamera() {
		boolean visible;
		if (x > GameMidlet.gameState.x - gCanvas.width / 2 - BaseScreen.scale * 20
				&& x < GameMidlet.gameState.x + gCanvas.width / 2 + BaseScreen.scale * 20) {
			if (x > GameMidlet.gameState.x - gCanvas.width / 4) {
				int ownX = x;
				int playerX = GameMidlet.gameState.x;
				int width = gCanvas.width;
			}
			visible = true;
		} else {
			visible = false;
		}
		return visible;
	}

	/**
	 * Only the standing and walking poses can jump. The jump starts at velocity -7, and a running
	 * jumpCounter is left as is so repeated jumps keep counting.
	 */
	private void startJump() {
		if (state == 0 || state == 1) {
			state = 10;
			if (jumpCounter == -1) {
				jumpCounter = 0;
			}
			jumpVelocity = (byte) -maxJump;
		}
	}

	/**
	 * Walker.tryMove reads and sets the pose as state2, so the pose is handed over for the step.
	 */
	@Override
	public final boolean tryMove(int deltaX, int deltaY) {
		state2 = state;
		boolean stays = super.tryMove(deltaX, deltaY);
		state = state2;
		return stays;
	}

	/**
	 * Goes through setCoins so coinText follows the new amount.
	 */
	public final void spendMoney(int price) {
		setCoins(getCoins() - price);
	}

	/**
	 * Changes coinValues[2] only; coinText is not rebuilt.
	 */
	public final void spendGold(int price) {
		coinValues[2] -= price;
	}

	public final int getCoins() {
		return coinValues[0];
	}

	/**
	 * Ignored while jumping. For the seat poses 2, 13 and 4, the body sinks by 6 or 10 depending
	 * on the tile flag 15 units above the feet; any other pose first becomes 0. Pose 10 then
	 * starts a jump with a gendered sound. For other avatars the new pose is also queued as
	 * GridPoint(-1, -1, pose), so it applies after the moves already queued; for the local player
	 * it is set at once.
	 */
	public final void setState(byte newState) {
		if (state == 10) {
			return;
		}
		if (newState == 2 || newState == 13 || newState == 4) {
			byte b = MapScreen.tileFlags[(y - 15) / MapScreen.tileSize * MapScreen.mapCols
					+ x / MapScreen.tileSize];
			if (b == 38 || b == 40 || b == 54) {
				bodyOffset = (byte) -6;
			} else if (b == 35 || b == 67) {
				bodyOffset = (byte) -10;
			}
			state = newState;
		} else {
			state = 0;
		}
		if (newState == 10) {
			startJump();
			if (OptionScreen.instance.volume > 0 && animationTick == 0
					&& inCamera()) {
				// A random draw picks one of two clips, with separate pairs by gender.
				int i = MathUtil.nextRandom(4);
				if (gender == 1) {
					if (i > 1) {
						SoundManager.playSound(40);
					} else {
						SoundManager.playSound(41);
					}
				} else {
					if (i > 1) {
						SoundManager.playSound(42);
					} else {
						SoundManager.playSound(43);
					}
				}
			}
		} else if (id != GameMidlet.gameState.id) {
			pendingMoves.addElement(new GridPoint(-1, -1, newState));
		} else {
			state = newState;
		}
	}

	public final void setCoins(int coins) {
		coinValues[0] = coins;
		// coinText is the formatted amount followed by " Coins".
		coinText = (new StringBuilder(String.valueOf(gCanvas.formatAmount(coinValues[0])))).append(" Coins").toString();
	}

	@Override
	public final void paint(DrawHelper g) {
		// Avatars more than 15 units outside the camera's horizontal view are not drawn.
		if (((x + 15) * BaseScreen.scale) < (MapCamera.getInstance().viewX)
				|| (((x - 15) * BaseScreen.scale) > (MapCamera
						.getInstance().viewX + gCanvas.width))) {
			return;
		}
		if (!busy) {
			Bitmap image = MapScreen.startImage;
			// The shadow image sits 2 units toward the side opposite the facing.
			DrawHelper.drawBitmapAligned(image, ((direction == leftDirection ? 2
					: -2) + x)
					* BaseScreen.scale, (y - 1) * BaseScreen.scale,
					 3);
			int len = slots.size();
			for (int j = 0; j < len; j++) {
				NamedItem pair = (NamedItem) slots.elementAt(j);
				BaseElement el = DataStore.getElement(pair.code);
				if (el != null) {
					// The slot whose element has flags 40 is drawn with the current animation's
					// element instead, unless animation is the default 4.
					if (el.flags == 40) {
						if (animation != 4) {
							el = DataStore.getElement(animation);
						}
						if (this.gender > 0 && animation != 7 && animation != 9
								&& animation != 11 && animation != 12
								&& animation != 20 && animation != 107) {
							short timer = this.expressionTimer;
							byte genderValue = this.gender;
						}
					}
					// On levels 0x18 and 0x35, only slots whose element flags are locked, or equal
					// 52, are drawn.
					if ((MapScreen.currentLevel == 0x18 || MapScreen.currentLevel == 0x35)
							&& !DataStore
									.isLocked(el.flags)) {
						if (el.flags != 52) {
							continue;
						}
					}
					el.paint(g, frame, x * BaseScreen.scale, (y + jumpOffset + bodyOffset)
							* BaseScreen.scale, direction);
				}
			}
			// The label shows when option 0 is 0 or this avatar is the map target, never on level
			// 0x18.
			if ((OptionScreen.getInstance().options[0] == 0 || this == MapScreen.target)
					&& MapScreen.currentLevel != 0x18) {
				drawAt(g, x * BaseScreen.scale, y * BaseScreen.scale);
			}
			super.paint(g);
		}
	}

	/**
	 * When an effect element is shown left of the label, yOffset shifts the label and the strip
	 * frame 6 units right to make room.
	 */
	public final void drawAt(DrawHelper g, int screenX, int screenY) {
		int yOffset = 0;
		if (effectId != -1) {
			DataStore.getElement(effectId).drawElement(g,
					idleFrames[direction] * BaseScreen.scale + screenX - nameWidth / 2,
					screenY - this.heightOffset * BaseScreen.scale
							+ (jumpOffset + this.bodyOffset) * BaseScreen.scale
							+ TextRenderer.smallBoldText.getLineHeight() / 2, 3);
			yOffset = 6;
		}
		if (effect == null) {
			ResourcePack.open2("effect");
			effect = new FrameImage(
					ResourcePack.loadBitmap("dauhoathi"), BaseScreen.scale * 9,
					BaseScreen.scale * 9);
			ResourcePack.instance = null;
		}
		// The strip frame sits right of the label, half the name width plus 5*scale from the
		// centre.
		if (effectFrame != -1 && effect != null) {
			effect.drawFrame(
					effectFrame,
					(idleFrames[direction] + yOffset) * BaseScreen.scale + screenX
							+ nameWidth / 2 + BaseScreen.scale * 5, screenY
							- this.heightOffset * BaseScreen.scale
							+ (jumpOffset + this.bodyOffset) * BaseScreen.scale + 3,
					0, 3, g);
		}
		// The local player's name uses smallBoldText and others use yellowText; both branches work
		// out the same y, the label height less the jump and body offsets.
		if (id == GameMidlet.gameState.id) {
			TextRenderer font2 = TextRenderer.smallBoldText;
			int x = screenX + (idleFrames[direction] + yOffset)
					* BaseScreen.scale;
			int y = (screenY - this.heightOffset * BaseScreen.scale)
					+ (jumpOffset + this.bodyOffset) * BaseScreen.scale;
			font2.drawText(g, name, x, y, 2);
		} else {
			TextRenderer font = TextRenderer.yellowText;
			int x = screenX + (idleFrames[direction] + yOffset) * BaseScreen.scale;
			int y = screenY - (this.heightOffset - (jumpOffset + this.bodyOffset)) * BaseScreen.scale;
			font.drawText(g, name, x, y, 2);
		}
	}

	/**
	 * Draws the worn items at raw screen coordinates, with none of paint's culling, level filter
	 * or label; x is not scaled.
	 */
	public final void drawPreview(DrawHelper g, int screenX, int screenY,
			boolean facing) {
		DrawHelper.drawBitmapAligned(MapScreen.startImage,
				(direction == leftDirection ? 2 : -2) + screenX,
				screenY - 1, DrawHelper.HCENTER | DrawHelper.VCENTER);
		int len = slots.size();
		for (int j = 0; j < len; j++) {
			BaseElement el;
			NamedItem pair = (NamedItem) slots.elementAt(j);
			el = DataStore.getElement(pair.code);
			if (el != null) {
				if (el.flags == 40 && animation != 4) {
					el = DataStore.getElement(animation);
				}
				el.paint(g, frame, screenX, screenY +
						(jumpOffset + this.bodyOffset) * BaseScreen.scale, direction);
			}
		}
	}

	/**
	 * Creates the slot list on first use.
	 */
	public final void addSlot(NamedItem pair) {
		if (slots == null) {
			slots = new Vector();
		}
		slots.addElement(pair);
	}

	public final void setName(String s) {
		name = s;
		if (s.length() > 7) {
			shortName = (new StringBuilder(String.valueOf(s.substring(0, 6)))).append("..").toString();
		} else {
			shortName = s;
		}
		nameWidth = (short) TextRenderer.yellowText.measureWidth(s);
	}

	/**
	 * Removes the partner Mob found for this avatar's id from the actor list, then re-registers
	 * the avatar, which also prunes dead slots.
	 */
	public final void setTarget(short slotId) {
		targetSlot = slotId;
		Mob follower = MapScreen.findPartner(id);
		if (follower != null) {
			MapScreen.actors.removeElement(follower);
			targetSlot = slotId;
		}
		register();
	}

	/**
	 * Direction follows the horizontal sign of the move; a target straight above or below keeps
	 * the current direction.
	 */
	public final void setDestination(int x, int y) {
		targetX = x;
		targetY = y;
		if (x > this.x) {
			direction = (byte) 0;
		} else if (x < this.x) {
			direction = leftDirection;
		}
	}

	@Override
	public final void update() {
		// A leaving avatar is removed only after its last queued move completes; if it was the
		// selected friend, the selection and map target are cleared.
		if (waiting && pendingMoves.size() == 0
				&& this.x == targetX && this.y == targetY) {
			MapScreen.removePlayer(this);
			if (FriendScreen.selectedPlayer != null
					&& FriendScreen.selectedPlayer.id == id) {
				FriendScreen.selectedPlayer = null;
				MapScreen.target = null;
			}
		}
		moveAndAct();
		if (animationQueue != null) {
			// At most one queued animation applies per tick: the first whose posY equals
			// queueTick. queueTick then restarts, so after an entry applies at tick T, the next
			// entry with posY 3 applies at T+3.
			for (int i = 0; i < animationQueue.size(); i++) {
				Point2 point = (Point2) animationQueue.elementAt(i);
				if (point.posY == queueTick) {
					queueTick = 0;
					animation = (short) point.posX;
					animationQueue.removeElement(point);
					break;
				}
			}

			queueTick++;
		}
	}

	/**
	 * Sets the pose directly, without setState's tile checks, jump handling or queueing.
	 */
	public final void setPose(byte newState) {
		state = newState;
	}

	public final void setRank(int rank) {
		coinValues[2] = rank;
	}

	/**
	 * Elements that are unknown or have dataIndex -2 are ignored. Otherwise the entry findBySlot
	 * returns for the new element's flags is removed, and the new one is appended at the end,
	 * where it draws last until sortSlots runs.
	 */
	public final void replaceSlot(NamedItem pair) {
		BaseElement el = DataStore.getElement(pair.code);
		if (el == null || ((el.dataIndex) == -2)) {
			return;
		}
		NamedItem prev = DataStore.findBySlot(el.flags, slots);
		if (prev != null) {
			slots.removeElement(prev);
		}
		slots.addElement(pair);
	}

	/**
	 * Returns true when the point is an obstacle or a special tile whose action the map runs
	 * (MapScreen.onTap), meaning the step is blocked, and callers stop on true. While a dialog is
	 * open, or in state -1, it returns false.
	 */
	public final boolean canMoveTo(int i, int j) {
		if (state == -1) {
			return false;
		}
		if (gCanvas.popup != null) {
			return false;
		} else {
			// Obstacles, not plot ground (51): a tapped plot walks the player across plot ground to
			// the cell beside it. isBlocked still reports 51 to the animals and the keys.
			boolean f = MapScreen.isBlocked(x
					+ i, y + j) && MapScreen.getTile(x + i, y + j) != 51 || gCanvas.menuState.onTap(x + i, y + j);
			// A blocked step ends the walking pose.
			if (f && state == 1) {
				state = 0;
			}
			return f;
		}
	}

	/**
	 * Gender values above 0 divide the random part of the refill, so the countdown gets shorter.
	 */
	public final void tickIdle() {
		if (gender > 0) {
			if (expressionTimer <= 0) {
				expressionTimer = (short) (MathUtil.randomBelow(70) / ((int) gender) + 10);
			}
			expressionTimer--;
		} else {
			if (expressionTimer <= 0) {
				expressionTimer = (short) (MathUtil.randomBelow(70) + 10);
			}
			expressionTimer--;
		}
		expressionTimer--;
		// frameIndex cycles from 0 to 9. Pose 0 alternates frames 0 and 1 every five ticks, and
		// pose 1 alternates 0 and 2. Negative poses use row 0, and poses past the table keep the
		// last frame.
		frameIndex++;
		if (frameIndex >= 10) {
			frameIndex = (byte) 0;
		}
		if (state < 0) {
			frame = idleCycle[0][frameIndex];
		} else if (state < idleCycle.length) {
			frame = idleCycle[state][frameIndex];
		}
	}

	/**
	 * level counts the hundreds tiers passed, with tier n costing n*100, and levelPercent is the
	 * share of the next tier. For 250: 100 is taken (150 left), 200 does not fit, so level is 2
	 * and levelPercent is 150*100/200 = 75. For 50 the result is level 1 at 50 percent.
	 */
	public final void splitCoins(int coins) {
		this.totalCoins = coins;
		int count = 1;
		while (true) {
			int remain = coins - count * 100;
			if (remain < 0) {
				break;
			}
			count++;
			coins = remain;
		}
		level = (byte) count;
		levelPercent = (byte) (coins * 100 / (count * 100));
	}

	/**
	 * Sits down on the seat tile under pixel (i, j), only when standing or walking and not in an
	 * interaction other than -5; returns true when seated.
	 */
	public final boolean handleTap(int i, int j) {
		if ((state == 0 || state == 1)
				&& (interaction == 0 || interaction == -5)) {
			byte byte0 = MapScreen.tileFlags[j / MapScreen.tileSize * MapScreen.mapCols
					+ i / MapScreen.tileSize];
			switch (byte0) {
				case 38: // '&'
				case 40: // '('
				case 54: // '6'
					state = (byte) 2;
					bodyOffset = (byte) -5;
					// Snaps to the tile's centre column and bottom row. With a tile size of 24,
					// i=50 gives x=60 and j=30 gives y=47.
					x = (i / MapScreen.tileSize) * MapScreen.tileSize + (MapScreen.tileSize / 2);
					y = (j / MapScreen.tileSize) * MapScreen.tileSize
							+ MapScreen.tileSize - 1;
					FriendScreen.getInstance().moveSelectedPlayer(x, y, direction);
					FriendScreen.getInstance().sendPlayerAction(state);
					break;

				// Flag 35 seats sink 10 units and keep the tapped y.
				case 35: // '#'
					state = (byte) 2;
					bodyOffset = (byte) -10;
					x = (i / MapScreen.tileSize) * MapScreen.tileSize + MapScreen.tileSize / 2;
					FriendScreen.getInstance().moveSelectedPlayer(x, j, direction);
					FriendScreen.getInstance().sendPlayerAction((byte) 2);
					return true;

				case 67: // 'C'
					state = (byte) 4;
					bodyOffset = (byte) -10;
					x = (i / MapScreen.tileSize) * MapScreen.tileSize + MapScreen.tileSize / 2;
					FriendScreen.getInstance().moveSelectedPlayer(x, j, direction);
					FriendScreen.getInstance().sendPlayerAction((byte) 4);
					return true;

				default:
					return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public final void moveAndAct() {
		tickIdle();
		// Animations 7, 9 and 11 start a timed run. Ticks whose last digit is 6 to 9 show
		// animation 4, and the others show savedAnimation. At tick 46 the count resets and the run
		// ends on animation 4. playAnimSound sounds only at tick 0, so these calls switch the
		// animation silently.
		if (animationTick != 0 || animation == 11 || animation == 7 || animation == 9) {
			if (animationTick == 0) {
				savedAnimation = animation;
			}
			animationTick++;
			if (animationTick % 10 > 5) {
				if (animationTick > 45) {
					animationTick = (short) 0;
				}
				playAnimSound(4);
			} else {
				playAnimSound(savedAnimation);
			}
		}
		// Target walking runs for other avatars, and for the local player only during an
		// interaction, never while jumping.
		if ((this != GameMidlet.gameState || interaction != 0) && state != 10) {
			if (MathUtil.distance(x, y, targetX, targetY) <= speed) {
				// Interaction -5 snaps onto the target and reports the position.
				if (interaction == -5) {
					facing = direction;
					x = targetX;
					y = targetY;
					FriendScreen.getInstance().moveSelectedPlayer(x, y, direction);
				} else {
					// Other avatars stop where they are, within one step of the target.
					if (id != GameMidlet.gameState.id) {
						targetX = x;
						targetY = y;
					}
					if (pendingMoves.size() == 0) {
						if (state == 1) {
							state = 0;
						}
						direction = facing;
					} else {
						// The head of the queue is consumed; for -1,-1 points setDestination has
						// just set the target to -1,-1, so it is restored to the current spot.
						GridPoint point = (GridPoint) pendingMoves.elementAt(0);
						setDestination(point.x, point.y);
						if (targetX == -1 && targetY == -1) {
							targetX = x;
							targetY = y;
							state = (byte) point.z;
							// Seat poses inspect the tile row above the feet. The seat's tile flag
							// (38, 35, 50 or 54) becomes 50 while it is used, and harvestTile
							// turns it back.
							if (state == 2 || state == 13 || state == 4) {
								int tileIndex = (y - MapScreen.tileSize) / MapScreen.tileSize * MapScreen.mapCols
										+ (x / MapScreen.tileSize);
								if (tileIndex >= 0 && tileIndex < MapScreen.tileFlags.length) {
									if (state == 4 && MapScreen.tileFlags[tileIndex] == 67) {
										bodyOffset = (byte) -6;
									}
									int workTile = MapScreen.getTileIndex(x, (y - 10));
									targetY = y;
									if (workTile != -1) {
										byte byte0 = MapScreen.tileFlags[workTile];
										if (byte0 == 35) {
											bodyOffset = (byte) -10;
										}
										if (byte0 == 38 || byte0 == 35
												|| byte0 == 50 || byte0 == 54) {
											MapScreen.tileFlags[workTile] = (byte) 50;
										}
									}
								}
							}
						} else {
							direction = facing = (byte) point.z;
						}
						pendingMoves.removeElementAt(0);
					}
				}
				// Paired interactions resolve on arrival. A target whose actor is gone cancels its
				// side. When both players are present they face each other, and only the actor,
				// after waitTicks, applies the outcome and clears actorId and targetId.
				if (interaction != 0 && interaction != -5) {
					if (id == this.targetId && MapScreen.findPlayer(actorId) == null) {
						interaction = 0;
						actorId = -1;
					} else if (actorId != -1 && this.targetId != -1) {
						Unit2 player1 = MapScreen.findPlayer(actorId);
						Unit2 player2 = MapScreen.findPlayer(this.targetId);
						if (player1 != null && player2 != null) {
							if (player2.x > player1.x) {
								player2.direction = player2.facing = leftDirection;
								player1.facing = (byte) 0;
								player1.direction = (byte) 0;
							} else {
								player2.facing = (byte) 0;
								player2.direction = (byte) 0;
								player1.direction = player1.facing = leftDirection;
							}
							if (id == actorId) {
								if (waitTicks > 0) {
									waitTicks--;
								} else {
									switch (interaction) {
										case -3:
											if (MapScreen.musicId == -1) {
												EffectEmitter particle = new EffectEmitter(
														(byte) 2);
												gCanvas.effects
														.addElement(particle);
											}
											interaction = 0;
											player2.interaction = 0;
											break;

										case -2:
											// The local actor sends the reward once, to the
											// selected friend with the value 100.
											if (pendingReward
													&& id == GameMidlet.gameState.id) {
												pendingReward = false;
												ShopSender
														.getInstance()
														.sendIntShort(
																FriendScreen.selectedPlayer.id,
																100);
												FriendScreen.getInstance().moveSelectedPlayer(
															x, y, direction);
											}
											busy = false;
											player2.busy = false;
											interaction = 0;
											player2.interaction = 0;
											break;

										case 9: // '\t'
											// The local player reports action 9. Otherwise action
											// 8 is reported when the local player waits in
											// interaction 8 with this avatar as actor.
											if (this == GameMidlet.gameState) {
												FriendScreen.getInstance().sendPlayerAction((byte) 9);
											} else if (GameMidlet.gameState.interaction == 8
													&& id == GameMidlet.gameState.actorId) {
												FriendScreen.getInstance().sendPlayerAction((byte) 8);
												GameMidlet.gameState.interaction = 0;
											}
											FriendScreen.getInstance().syncFriendItem(player2);
											interaction = 0;
											player2.interaction = 0;
											break;

										case 12: // '\f'
											player2.interaction = 0;
											interaction = 0;
											break;

										default:
											break;
									}
									pendingTarget = -1;
									actorId = -1;
									this.targetId = -1;
								}
							}
						} else {
							// With one side missing, whichever side remains is freed.
							if (player1 != null) {
								player1.interaction = 0;
								player1.busy = false;
							}
							if (player2 != null) {
								player2.interaction = 0;
								player2.busy = false;
							}
						}
					}
				}
			} else {
				// Heading angle with y flipped. The shift by 10 takes sin and cos as fixed point
				// with 1024 as one, so the step's x and y split speed along that heading.
				moveAngle = MathUtil.angleOf(targetX - x, -(targetY - y));
				int i = speed * MathUtil.cos(moveAngle) >> 10;
				int j = -(speed * MathUtil.sin(moveAngle)) >> 10;
				velX = i;
				velY = j;
				// Walking cancels any jump or seat offset, and harvestTile frees a seat the avatar
				// leaves.
				jumpVelocity = 0;
				jumpOffset = 0;
				bodyOffset = (byte) 0;
				if (velX + x > x) {
					direction = (byte) 0;
				} else if (velX + x < x) {
					direction = leftDirection;
				}
				if (x != targetX) {
					harvestTile();
				}
				if (y != targetY) {
					harvestTile();
				}
				state = 1;
			}
		}
		// Velocity from handleInput or from walking applies here, for one tick only, since it is
		// zeroed below.
		x += velX;
		y += velY;
		jumpOffset += jumpVelocity;
		if (state == 10) {
			jumpVelocity++;
		}
		// Jump arc: offsets -7, -13, -18, -22, -25, -27, -28, -28, -27, -25, -22, -18, -13, -7.
		// Once the velocity reaches 7 the avatar lands, after 14 ticks with a 28-unit peak.
		if (Math.abs(jumpVelocity) >= maxJump
				|| Math.abs(jumpOffset) > 28) {
			state = 0;
			jumpVelocity = 0;
			jumpOffset = 0;
		}
		// jumpCounter advances only in pose 0, so it restarts a jump at counts 6, 12, 18, 24 and
		// 30 and then stops: six jumps in all if the avatar stays idle.
		if (jumpCounter != -1 && state == 0) {
			jumpCounter++;
			if (jumpCounter > 30) {
				jumpCounter = -1;
			} else if (jumpCounter % 6 == 0) {
				startJump();
			}
		}
		if (state == 0) {
			bodyOffset = (byte) 0;
		}
		velX = 0;
		velY = 0;
		super.update();
	}

	/**
	 * Always switches the animation. A sound plays only with volume on, no timed animation running
	 * and the avatar near the local player; animations 8 to 11 pick a gendered clip by the random
	 * draw.
	 */
	public final void playAnimSound(int newAnimation) {
		animation = (short) newAnimation;
		if (OptionScreen.instance.volume > 0
				&& animationTick == 0 && inCamera()) {
			int i = MathUtil.nextRandom(4);
			switch (animation) {
				case 8: // '\b'
					if (gender == 1) {
						SoundManager.playSound(30);
					} else {
						SoundManager.playSound(31);
					}
					break;

				case 9: // '\t'
					if (gender == 1) {
						if (i > 1) {
							SoundManager.playSound(32);
						} else {
							SoundManager.playSound(33);
						}
					} else if (i > 1) {
						SoundManager.playSound(34);
					} else {
						SoundManager.playSound(35);
					}
					break;

				case 10: // '\n'
					if (gender == 1) {
						if (i == 3) {
							SoundManager.playSound(0x30);
						} else if (i == 2) {
							SoundManager.playSound(0x31);
						} else {
							SoundManager.playSound(0x32);
						}
					} else if (i == 3) {
						SoundManager.playSound(51);
					} else if (i == 2) {
						SoundManager.playSound(52);
					} else {
						SoundManager.playSound(53);
					}
					break;

				case 11: // '\013'
					if (gender == 1) {
						if (i > 1) {
							SoundManager.playSound(0x36);
						} else {
							SoundManager.playSound(0x37);
						}
					} else if (i > 1) {
						SoundManager.playSound(0x38);
					} else {
						SoundManager.playSound(0x39);
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Keys 2 and 8 move up and down by speed-1; keys 4 and 6 move left by speed+8 and right by
	 * speed+6. Any movement key stops repeated jumps and resets the camera's lastTime.
	 */
	public final void handleInput() {
		boolean flag = false;
		if (state == -1 || busy
				|| interaction != 0) {
			return;
		}
		velX = 0;
		velY = 0;
		if (gCanvas.keyHeld[2]) {
			MapCamera.getInstance().lastTime = 0L;
			jumpCounter = -1;
			if (tryStep(velX, -(speed - 1))) {
				if (canMoveTo(velX, -(speed - 1))) {
					velX = 0;
					velY = 0;
				} else {
					handleTap(x + velX, y - (speed - 1));
				}
			}
		} else if (gCanvas.keyHeld[8]) {
			MapCamera.getInstance().lastTime = 0L;
			jumpCounter = -1;
			// Moving down first leaves a 2 or 13 seat and checks a state-4 seat before the step.
			harvestTile();
			checkArrival(0, 1);
			if (canMoveTo(velX, speed - 1)) {
				velX = 0;
				velY = 0;
			} else {
				tryStep(velX, speed - 1);
			}
		}
		if (gCanvas.keyHeld[4]) {
			MapCamera.getInstance().lastTime = 0L;
			jumpCounter = -1;
			if (turnCounter == 0 && direction == leftDirection) {
				turnCounter = 3;
			}
			direction = leftDirection;
			if (turnCounter > 2) {
				if (canMoveTo(-(speed + 8), velY)) {
					velX = 0;
					velY = 0;
				} else {
					tryStep(-(speed + 8), velY);
					checkArrival(-1, 0);
				}
			}
			turnCounter++;
		} else if (gCanvas.keyHeld[6]) {
			MapCamera.getInstance().lastTime = 0L;
			jumpCounter = -1;
			if (turnCounter == 0 && direction == 0) {
				turnCounter = 3;
			}
			direction = (byte) 0;
			if (turnCounter > 2) {
				if (canMoveTo((speed + 6), velY)) {
					velX = 0;
					velY = 0;
				} else {
					tryStep((speed + 6), velY);
					checkArrival(1, 0);
				}
			}
			turnCounter++;
		} else {
			turnCounter = 0;
		}

		// a freshly pressed direction combined with another held one
		if (gCanvas.keyDown[2]) {
			flag = false;
			if (gCanvas.keyHeld[4] || gCanvas.keyHeld[6] || gCanvas.keyHeld[8]) {
				flag = true;
			}
		} else if (gCanvas.keyDown[4]) {
			flag = false;
			if (gCanvas.keyHeld[2] || gCanvas.keyHeld[6] || gCanvas.keyHeld[8]) {
				flag = true;
			}
		} else if (gCanvas.keyDown[6]) {
			flag = false;
			if (gCanvas.keyHeld[4] || gCanvas.keyHeld[2] || gCanvas.keyHeld[8]) {
				flag = true;
			}
		} else if (gCanvas.keyDown[8]) {
			flag = false;
			if (gCanvas.keyHeld[4] || gCanvas.keyHeld[6] || gCanvas.keyHeld[2]) {
				flag = true;
			}
		} else {
			flag = false;
		}
		if (gCanvas.keyUp[2] || gCanvas.keyUp[4] || gCanvas.keyUp[6] || gCanvas.keyUp[8]) {
			flag = true;
			gCanvas.clearKeyUp();
		}
		if (flag && state != 2
				&& state != 13 && state != 4 && !gCanvas.keyUp[2]) {
			FriendScreen.getInstance().moveSelectedPlayer(
						x, y, direction);
		}
		if (velX == 0 && velY == 0
				&& state == 1) {
			state = 0;
		}
		// Fresh presses are consumed so each counts once.
		gCanvas.keyDown[8] = gCanvas.keyDown[6] = gCanvas.keyDown[4] = gCanvas.keyDown[2] = false;
	}

	/**
	 * Sets the frame for a pose row without advancing frameIndex; negative rows use row 0.
	 */
	public final void applyState(int stateRow) {
		frame = (stateRow < 0 ? idleCycle[0][frameIndex]
				: idleCycle[stateRow][frameIndex]);
	}

	/**
	 * Leaving a 2 or 13 seat stands the avatar up. A tile marked 50 gets its seat flag back from
	 * the tile id: 80 gives 35, 97 gives 54, and any other id gives 38.
	 */
	public final void harvestTile() {
		if (state == 2 || state == 13) {
			int tileIndex = MapScreen.getTileIndex(x, y - 18);
			if (tileIndex != -1) {
				state = 0;
				bodyOffset = (byte) 0;
				if (MapScreen.tileFlags[tileIndex] == 50) {
					if (MapScreen.tileIds[tileIndex] == 80) {
						MapScreen.tileFlags[tileIndex] = 35;
					} else if (MapScreen.tileIds[tileIndex] == 97) {
						MapScreen.tileFlags[tileIndex] = 54;
					} else {
						MapScreen.tileFlags[tileIndex] = 38;
					}
				}
			}
		}
	}

	/**
	 * Ends any interaction.
	 */
	public final void setIndex(int i) {
		interaction = 0;
	}

	/**
	 * Exchange sort by element flags, ascending, so lower flags draw first. Entries whose element
	 * is unknown are never swapped and keep their places, and any exception, such as a null list,
	 * leaves the order as far as it got.
	 */
	public final void sortSlots() {
		try {
			for (int i = 0; i < slots.size() - 1; i++) {
				NamedItem pair = (NamedItem) slots.elementAt(i);
				if (DataStore.getElement(pair.code) == null) {
					continue;
				}
				for (int k = i + 1; k < slots.size(); k++) {
					NamedItem pair2 = (NamedItem) slots.elementAt(k);
					if (DataStore.getElement(pair2.code) == null) {
						continue;
					}
					if (DataStore
							.getElement(pair.code).flags > DataStore.getElement(pair2.code).flags) {
						slots.setElementAt(pair, k);
						slots.setElementAt(pair2, i);
						pair = pair2;
					}
				}

			}

		} catch (Exception exception) {
		}
	}

	/**
	 * Drops entries whose element has flags -1; i steps back so the entry moved into the freed
	 * index is checked too.
	 */
	public final void removeDeadSlots() {
		for (int i = 0; i < slots.size(); i++) {
			NamedItem pair = (NamedItem) slots.elementAt(i);
			BaseElement el = DataStore.getElement(pair.code);
			if (el != null && el.flags == -1) {
				slots.removeElement(pair);
				// targetSlot holds the id of the last slot dropped.
				targetSlot = pair.code;
				i--;
			}
		}
	}

	/**
	 * Dead slots are pruned before the avatar is added to the map.
	 */
	public final void register() {
		removeDeadSlots();
		MapScreen.addPlayer(this);
	}
}
