/*
 * A pet that follows an owner Unit2. It idles near the owner, and when the owner moves more than
 * 40 units it queues a waypoint beside the owner and walks the waypoints in order. update advances
 * the 12-step animation counter in height and runs a state machine on state2: 0 and 2 are idle
 * while waitTicks counts down, and 1 walks through moveTowardTarget until resetPosition. Frame
 * ids, offsets and speed come from DataStore.getFrames for the owner's targetSlot. A pet whose
 * first Y offset is below -20 counts as hovering: it uses the other shadow image and bobs.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.DataStore;
import screen.MapScreen;
import screen.ResourcePack;

/**
 * 跟随玩家的宠物实体
 * 在目标玩家附近徘徊, 玩家走远时沿途经点追随
 */
public final class Mob extends Unit {
  /**
   * Rows are chosen by state2 (0 to 2) and columns by height, which update() wraps to 0..11.
   * Each entry indexes the owner's frameIds, offsetXs and offsetYs arrays.
   */
  private static final byte[][] frameTable;

  static {
    byte[] a3 = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    byte[] a4 = {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1};
    byte[] a5 = {2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3};
    // Row 0 always uses entry 3. Row 1 switches between 0 and 1 every three counts, and row 2
    // between 2 and 3.
    frameTable = new byte[][]{a3, a4, a5};
  }

  /**
   * Index 0 is drawn under hovering pets and index 1 under the others. Both are loaded once in a
   * static block.
   */
  private static Bitmap[] images = new Bitmap[2];

  private Vector waypoints = new Vector();
  private int lastTargetX;
  private int lastTargetY;
  public Unit2 target2;
  private int speed2;
  private boolean hovering; // 悬停模式
  private int hoverDir; // 上下浮动方向
  private int bobOffset; // 浮动偏移

  {
    // The instance initializer sets state to 4 before the constructor body runs.
    state = 4;
  }

  static {
    ResourcePack.open2("effect");
    images[0] = ResourcePack.loadBitmap("s1");
    images[1] = ResourcePack.loadBitmap("s2");
    ResourcePack.instance = null;
  }

  public Mob(Unit2 p) {
    ResourcePack.open2("farm");
    ResourcePack.instance = null;
    this.target2 = p;
    target = new GridPoint();
    // The start point is offset from the owner by -40 plus randomBelow(80) on x and -20 plus
    // randomBelow(40) on y. For example, 50 and 30 give owner.x + 10 and owner.y + 10.
    target.x = this.target2.x - 40 + MathUtil.randomBelow(80);
    target.y = this.target2.y - 20 + MathUtil.randomBelow(40);
    // x, y and the walk origin targetX and targetY all start at the same point.
    targetX = x = target.x;
    targetY = y = target.y;
    SpriteFrames farms = DataStore.getFrames(this.target2.targetSlot);
    // speed2 sets the animation rate through 3 - speed2 and also sets the step sizes chosen in
    // resetPosition.
    speed2 = farms.flipMode;
    if (farms.offsetYs[0] < -20) {
      hovering = true;
      hoverDir = 1;
    }
  }

  @Override
  public final void paint(DrawHelper canvas) {
    // Only horizontal culling is done, with a 15-unit margin. The pet is also hidden while its
    // owner is frozen.
    if ((x + 15) * BaseScreen.scale < MapCamera.getInstance().viewX) return;
    if ((x - 15) * BaseScreen.scale > MapCamera.getInstance().viewX + gCanvas.width) return;
    if (target2.frozen) return;
    SpriteFrames farms = DataStore.getFrames(this.target2.targetSlot);
    // The entry picked by frameTable[state2][height] selects the draw part and also the X and Y
    // offsets used below.
    DrawPart rd =
        DataStore.drawParts[farms.frameIds[frameTable[state2][height]]];
    DrawHelper.drawBitmapAligned(images[hovering ? 0 : 1],
                                 x * BaseScreen.scale, (y - 1) * BaseScreen.scale, 3);
    Bitmap ti = DataStore.getTileInfo((int) rd.imageId).bitmap;
    DrawHelper.drawBitmapTransformed(ti,
                                          rd.srcX * BaseScreen.scale, rd.srcY * BaseScreen.scale,
                                          rd.width * BaseScreen.scale, rd.height * BaseScreen.scale, direction,
                                          x * BaseScreen.scale +
                                          farms.offsetXs[frameTable[state2][height]] *
                                          BaseScreen.scale,
                                          (y +
                                           bobOffset) * BaseScreen.scale +
                                     farms.offsetYs[frameTable[state2][
                                         height]] * BaseScreen.scale, 0);
  }

  /**
   * Draws the pet at given screen coordinates with a health bar 10 pixels above the foot line. The
   * fill is 20 * hpPct / 100 pixels wide, so 50 gives 10.
   */
  public final void drawAt(DrawHelper canvas, int cx, int cy, int hpPct) {
    SpriteFrames farms = DataStore.getFrames(this.target2.targetSlot);
    DrawPart rd =
        DataStore.drawParts[farms.frameIds[frameTable[state2][height]]];
    int footY = cy + farms.offsetYs[frameTable[state2][height]] * BaseScreen.scale;
    int cy2 = footY - 10;
    TabbedPopup.drawStyledRect(cx - 10, cy2, 20, 3, -5395392, canvas);
    canvas.setColor( -5705192);
    canvas.strokeRect(cx - 10, cy2, 20, 3);
    TabbedPopup.drawStyledRect(cx - 9, cy2 + 1, 20 * hpPct / 100, 2, -132608, canvas);
    DrawHelper.drawBitmapAligned(images[hovering ? 0 : 1],
                                 cx, cy - 1, 3);
    Bitmap ti = DataStore.getTileInfo((int) rd.imageId).bitmap;
    DrawHelper.drawBitmapTransformed(ti,
                                          rd.srcX * BaseScreen.scale, rd.srcY * BaseScreen.scale,
                                          rd.width * BaseScreen.scale, rd.height * BaseScreen.scale, direction,
                                          cx +
                                          farms.offsetXs[frameTable[state2][height]] *
                                          BaseScreen.scale,
                                          footY + bobOffset * BaseScreen.scale, 0);
  }

  @Override
  public final void update() {
    int se;
    // height goes up once every 3 - speed2 frames; for example, speed2 1 gives every second frame.
    // It wraps to 0 at 12 below.
    if (gCanvas.frameCount % (3 - speed2) == 0) height++;
    se = gCanvas.frameCount;
    // 悬停动画
    if (state2 == 1 && this.y == targetY && hovering) {
      // The bob only runs while walking (state2 1) with y equal to targetY. It turns around once
      // the offset passes ±3, so it ranges from -4 to 4.
      if (hoverDir == 1) {
        bobOffset++;
        if (bobOffset > 3) hoverDir = -1;
      }
      else {
        bobOffset--;
        if (bobOffset < -3) hoverDir = 1;
      }
    }
    if (height >= 12) height = 0;
    // A waypoint is added once the owner is more than 40 units from the last recorded point. It is
    // placed 10 plus randomBelow(20) to the side, negative when the owner faces direction 0.
    // lastTargetX stores the waypoint's x, so the next distance is measured from there.
    if ( (lastTargetX != target2.x || lastTargetY != target2.y) &&
        MathUtil.distance(lastTargetX, lastTargetY,
                          target2.x, target2.y) > 40) {
      se = MathUtil.randomBelow(20) + 10;
      if (target2.direction == 0)
        se = -(MathUtil.randomBelow(20) + 10);
      waypoints.addElement(new GridPoint(target2.x + se, target2.y));
      lastTargetY = target2.y;
      lastTargetX = se + target2.x;
    }
    if (state2 != 1) {
      if (waitTicks > 0) {
        if (height == 0) {
          // When the animation wraps to 0, a random idle state is drawn. Only 2 is kept, with a
          // random facing; anything else becomes 0. Hovering pets always use 2.
          state2 = (byte) (MathUtil.randomBelow(speed2 + speed2 + 3));
          if (state2 != 2)
            state2 = 0;
          else
            direction = (byte) (MathUtil.pickRandom(0, leftDirection));
          if (hovering) state2 = 2;
        }
        waitTicks--;
        // If the owner moves more than 35 away during the idle wait, the wait ends and the next
        // walk uses step size 4.
        if (MathUtil.distance(x, y, target2.x, target2.y) > 35) {
          super.resetPosition();
          waitTicks = 0;
          stepSize = 4;
        }
      }
      else {
        // Once waiting ends, the pet takes the next target, faces it, aims and starts walking in
        // state 1.
        createTarget();
        if (target.x > x)
          direction = 0;
        else
          direction = leftDirection;
        aimAtTarget();
        state2 = 1;
      }
    }
    else
      moveTowardTarget();
  }

  @Override
  public final void onArrive() {
    createTarget();
  }

  @Override
  public final void moveTowardTarget() {
    // The step scales with the owner's timer as a percentage and is full from 70 upward, with a
    // minimum of 1. For example, stepSize 4 and timer 50 give 2.
    int d = stepSize * target2.timer / 100;
    if (target2.timer >= 70) d = stepSize;
    if (d <= 0) d = 1;
    // Each position is computed fresh from the origin targetX and targetY as moveStep times the
    // cosine and sine of angleSteps, shifted right by 10 and scaled by d. Y is negated.
    int tc = MathUtil.normalizeAngle(angleSteps);
    x = (moveStep * MathUtil.cos(tc) >> 10) *
        d +
        targetX;
    y = (( -d * (moveStep * MathUtil.sin(MathUtil.normalizeAngle(angleSteps)))) >> 10) + targetY;
    int td = MathUtil.distance(targetX, targetY, x, y);
    moveStep++;
    // The walk ends through resetPosition once the distance from the origin exceeds the distance
    // field.
    if (td > distance) resetPosition();
  }

  @Override
  public final void createTarget() {
    // Waypoints are used first in, first out. With none queued, x gets a jitter of randomBelow(20)
    // - 10. The jitter is dropped when the result would be 35 or more from GameMidlet.gameState.x,
    // and y is kept.
    if (waypoints.size() > 0) {
      GridPoint ts = (GridPoint) waypoints.elementAt(0);
      this.target.x = ts.x;
      this.target.y = ts.y;
      waypoints.removeElementAt(0);
    }
    else {
      int sp = MathUtil.randomBelow(20) - 10;
      if (MathUtil.abs(this.target.x + sp - GameMidlet.gameState.x) >= 35)
        sp = 0;
      this.target.x += sp;
      this.target.y = y;
    }
    // Map bounds are 24 units per tile, and only the first failing check in this else-if chain is
    // corrected. For example, x -3 becomes 5.
    if (this.target.x < 0)
      this.target.x = 5;
    else if (this.target.x > MapScreen.mapCols * 24)
      this.target.x = MapScreen.mapCols * 24 - 5;
    else if (this.target.y < 0)
      this.target.y = 5;
    else if (this.target.y > MapScreen.mapRows * 24 - 24)
      this.target.y = MapScreen.mapRows * 24 - 30;
  }

  @Override
  public final void resetPosition() {
    super.resetPosition();
    // A new wait of 50 plus randomBelow(100) ticks is set. Pending waypoints cancel it and start a
    // walk at step size speed2 + 2; otherwise the step size becomes 1 plus randomBelow(speed2).
    waitTicks = MathUtil.randomBelow(100) + 50;
    if (waypoints.size() > 0) {
      createTarget();
      if (target.x > x)
        direction = 0;
      else
        direction = leftDirection;
      aimAtTarget();
      state2 = 1;
      waitTicks = 0;
      moveStep = 1;
      stepSize = speed2 + 2;
    }
    else
      stepSize = MathUtil.randomBelow(speed2) + 1;
  }
}
