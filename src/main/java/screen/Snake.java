/*
 * Simulates and draws a line cast by an owner unit: a chain of points hangs from one of two
 * anchors on the owner's sprite. start plays a short casting animation. Then relax collapses the
 * chain, and each update pulls every point back to stepLength from its neighbours, throws the end
 * point along an arc, and marks the line grounded once nothing moves. Points are kept in segments
 * in world units and mirrored by facing into screenSegments, which draw renders with two expanding
 * rings, an effect bitmap and a blinking caught element.
 */
package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.DrawPart;
import unnamed.GridPoint;
import unnamed.MapCamera;
import unnamed.MathUtil;
import unnamed.PlaceholderElement;
import unnamed.SpriteFrames;
import unnamed.TabbedPopup;
import unnamed.Unit2;

public final class Snake {
    /**
     * Rest distance between neighbouring points; update drops stepLength from it to 7 once
     * grounded, and relax restores it.
     */
    private static int BASE_LENGTH;

    static {
       BASE_LENGTH = 10;
    }

    /**
     * Ring colour, indexed by MapScreen.dayTime, which must therefore be 0 or 1.
     */
    public static int COLORS[] = { -4199950, -6435625 };

    public Unit2 owner;

    /**
     * Frames the hook end waits before drifting to a new target; -1 right after the drift is
     * re-seeded.
     */
    private int retargetTimer;

    /**
     * Either 1 or -1; it multiplies each point's offset from owner.x, so the line is mirrored when
     * owner.facing is not 0.
     */
    private int facing;

    public byte segmentCount;

    private int ticks;

    /**
     * Target link length; the constraint passes only correct links longer than stepLength + 1.
     */
    int stepLength;

    /**
     * Vertical step for the end point while it is above the body line; it starts negative and
     * grows by 1 per tick, so the point rises and then falls.
     */
    private int dropSpeed;

    /**
     * 0 while the line still moves and 1 once a tick moves no point; it is also used as a count to
     * skip the last link.
     */
    int grounded;

    /**
     * -1 when idle; otherwise it counts casting ticks, during which draw shows nothing.
     */
    int launchTimer;

    private int maxLife;

    /**
     * Id of the caught element; values above 0 turn on the catch animation and the blinking
     * element.
     */
    int targetId;

    boolean boosting;

    boolean attached;

    /**
     * Set to defer start until the owner's state is 2 or 13.
     */
    boolean pending;

    private boolean finished;

    private int wiggleTimer;

    private int waitTimer;

    private int animFrame;

    /**
     * Two rings: x and y are the centre, and z is both size and age. z starts at 0 and 15, so the
     * rings are staggered.
     */
    private GridPoint ropeTips[];

    /**
     * Attachment points on the owner's sprite, filled by start from frame parts 3 and 14.
     */
    private GridPoint anchors[];

    GridPoint segments[];

    GridPoint screenSegments[];

    /**
     * Rest position of the hook end; z is -1 when the drift must re-seed, 0 while drifting, and -2
     * once finished.
     */
    private GridPoint hookPos;

    private GridPoint hookTarget;

    private GridPoint hookAim;

    public Snake() {
        facing = 1;
        segmentCount = 9;
        ticks = 0;
        stepLength = BASE_LENGTH;
        dropSpeed = -8;
        grounded = 0;
        launchTimer = -1;
        maxLife = 25;
        targetId = -1;
        boosting = false;
        attached = false;
        pending = false;
        finished = false;
        wiggleTimer = 0;
        waitTimer = 0;
        animFrame = 0;
        // The random value replaces the 9 above, and the point arrays below are sized from it, so
        // segmentCount must not change later.
        segmentCount = (byte) (MathUtil.randomBelow(4) + 7);
        ropeTips = new GridPoint[2];
        for (int i = 0; i < 2; i++) {
            ropeTips[i] = new GridPoint(-10, 0, i * 15);
        }
        anchors = new GridPoint[2];
        anchors[0] = new GridPoint();
        anchors[1] = new GridPoint();
        segments = new GridPoint[segmentCount];
        screenSegments = new GridPoint[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            segments[i] = new GridPoint();
            screenSegments[i] = new GridPoint();
        }

        hookPos = new GridPoint(0, 0, -1);
        hookTarget = new GridPoint(0, 0, -1);
        hookAim = new GridPoint();
    }

    /**
     * Clears the per-cast state; dropSpeed is drawn fresh each cast, so each arc differs.
     */
    public final void reset() {
        ticks = 0;
        grounded = 0;
        dropSpeed = -(MathUtil.randomBelow(4) + 10);
        launchTimer = -1;
        boosting = false;
        attached = false;
        finished = false;
    }

    /**
     * Moves the first point onto one anchor and sets the owner's pose to match: side 1 gives state
     * 13, and any other side gives state 2.
     */
    public final void grab(int side) {
        segments[0].x = anchors[side].x;
        segments[0].y = anchors[side].y;
        if (side == 1) {
            owner.state = 13;
        } else {
            owner.state = 2;
        }
    }

    public final void draw(DrawHelper p) {
        // Nothing is shown while a start is deferred or the cast animation runs.
        if ((pending) || (launchTimer != -1)) {
            return;
        }
        // The shift by owner.y is undone at the end, so the two translates must stay paired.
        if (BaseScreen.scale > 1) {
            p.translate(0, owner.y);
        }

        // Rings appear only once grounded, without a catch, and while the first ring lies
        // horizontally inside the camera view.
        if ((grounded != 0) && (!attached)
                && (ropeTips[0].x > MapCamera.getInstance().viewX)
                && (ropeTips[0].x < MapCamera.getInstance().viewX
                        + gCanvas.width)) {
            p.setColor(COLORS[MapScreen.dayTime]);

            for (int i = 0; i < 2; i++) {
                // Each ring is a rounded rect z wide and z/2 high centred on its tip; for example,
                // z 20 spans x-10 to x+10 and y-5 to y+5.
                p.strokeRoundRect(ropeTips[i].x - ropeTips[i].z / 2,
                        ropeTips[i].y - ropeTips[i].z / 4, ropeTips[i].z,
                        ropeTips[i].z / 2, ropeTips[i].z, ropeTips[i].z);
            }

        }

        p.setColor(-8091768);

        // The line is drawn only when its first or last screen point is horizontally inside the
        // view.
        if (((screenSegments[0].x > MapCamera.getInstance().viewX) && (screenSegments[0].x < MapCamera
                .getInstance().viewX
                + gCanvas.width))
                || ((screenSegments[(segmentCount - 1)].x > MapCamera
                        .getInstance().viewX) && (screenSegments[(segmentCount - 1)].x < MapCamera
                        .getInstance().viewX
                        + gCanvas.width))) {
            // When grounded, the last link is left out; a link is hidden when its lower point is
            // 20 or more below the owner's body line.
            for (int i = 0; i < segmentCount - 1 - grounded; i++) {
                if (screenSegments[(i + 1)].y < owner.y + owner.bodyOffset + 20) {
                    p.drawLine(screenSegments[i].x, screenSegments[i].y,
                            screenSegments[(i + 1)].x, screenSegments[(i + 1)].y);
                }
            }

            // The end point gets a small rect only while still in flight and above the body line
            // plus 10.
            if ((grounded == 0)
                    && (screenSegments[(segmentCount - 1)].y < owner.y
                            + owner.bodyOffset + 10)) {
                TabbedPopup.drawStyledRect(screenSegments[(segmentCount - 1)].x,
                        screenSegments[(segmentCount - 1)].y, 2, 2, 0, p);
            }

            DrawHelper.drawBitmapAligned(TossEffectScreen.getInstance().effectBitmap,
                    screenSegments[(segmentCount - 2)].x,
                    screenSegments[(segmentCount - 2)].y, 3);

            if ((attached) && (targetId > 0)) {
                // animFrame runs 0 to 5, so animFrame / 3 picks frame 0 for three draws and then
                // frame 1 for three.
                animFrame += 1;
                if (animFrame >= 6) {
                    animFrame = 0;
                }
                TossEffectScreen.getInstance().effectSheet.drawFrame(0 + animFrame / 3,
                        screenSegments[(segmentCount - 2)].x + 2,
                        screenSegments[(segmentCount - 2)].y + 4, 0,
                        DrawHelper.RIGHT | DrawHelper.TOP, p);

                // Blink the caught element above the owner
                if (gCanvas.frameCount % 10 > 5) {
                    // frameCount % 10 > 5 holds for 6 to 9, so the element shows in 4 frames out
                    // of every 10.
                    PlaceholderElement u = DataStore.getPlaceholder(targetId);
                    if (u != null) {
                        u.drawElement(p, owner.x * BaseScreen.scale, owner.y - 55
                                * BaseScreen.scale, 3);
                    }
                }
            }

        }

        if (BaseScreen.scale > 1) {
            p.translate(0, -owner.y);
        }
    }

    /**
     * Begins a cast: it picks the mirror direction, clears state, starts the launch counter (which
     * hides the line) and recomputes both anchors from the owner's current sprite.
     */
    public final void start(Unit2 owner) {
        this.owner = owner;
        if (owner.facing == 0) {
            facing = 1;
        } else {
            facing = -1;
        }

        reset();
        launchTimer = 0;
        targetId = 0;

        // Slot 70 of the owner; a non-negative dataIndex points to the element that holds the
        // frame data.
        BaseElement e = DataStore.getElementAt(owner.slots, 70);
        SpriteFrames obj = (SpriteFrames) (e
                .dataIndex >= 0 ? DataStore.getElement(e.dataIndex) : e);

        DrawPart part1 = DataStore.drawParts[obj.frameIds[3]];
        DrawPart part2 = DataStore.drawParts[obj.frameIds[14]];

        // Anchor points are taken from frame parts 3 and 14 of the owner's sprite
        int baseX = owner.x;
        int baseY = owner.y + owner.bodyOffset;
        GridPoint anchor = anchors[0];
        // Each anchor is the right edge of its frame part, scaled, and raised 5 px per scale step
        // above 1; for example, scale 2 raises it 5.
        int x0 = baseX + obj.offsetXs[3] * BaseScreen.scale;
        anchor.x = x0 + part1.width * BaseScreen.scale;
        anchors[0].y = baseY + obj.offsetYs[3] * BaseScreen.scale
                - 5 * (BaseScreen.scale - 1);

        GridPoint anchor2 = anchors[1];
        int x1 = baseX + obj.offsetXs[14] * BaseScreen.scale;
        anchor2.x = x1 + part2.width * BaseScreen.scale;
        anchors[1].y = baseY + obj.offsetYs[14] * BaseScreen.scale
                - 5 * (BaseScreen.scale - 1);
        // Forces the hook drift to re-seed from the new end point.
        hookPos.z = -1;

        // Only a cast by the local player is reported, as action 13.
        if (owner.id == GameMidlet.gameState.id) {
            FriendScreen.getInstance();
            FriendScreen.sendPlayerAction((byte) 13);
        }
    }

    /**
     * Ends the launch phase: ticks becomes non-zero, which turns on the physics in update, and
     * every point collapses onto anchor 1 so the line grows out from there.
     */
    public final void relax() {
        ticks++;
        stepLength = BASE_LENGTH;
        for (int i = 0; i < segmentCount; i++) {
            segments[i].x = anchors[1].x;
            segments[i].y = anchors[1].y;
        }
    }

    public final void update() {
        if (owner == null) {
            return;
        }

        // Physics runs only after relax has been called at least once.
        if (ticks != 0) {
            if (grounded == 1) {
                // When grounded, the inner points sink 6 px per tick and the constraint passes
                // pull them back up.
                for (int i = 1; i < segmentCount - 2; i++) {
                    segments[i].y += 6;
                }

                // Wiggle while finished with a catch. At wiggleTimer 1, points 1 onward shift 6
                // left; at 5 to 7, they shift 6 right each tick. Past 14, a random waitTimer
                // countdown runs before the cycle restarts.
                if ((finished) && (targetId > 0)) {
                    wiggleTimer += 1;
                    if (wiggleTimer < 2) {
                        for (int i = 1; i < segmentCount; i++) {
                            segments[i].x -= 6;
                        }
                    } else if ((wiggleTimer > 4) && (wiggleTimer < 8)) {
                        for (int i = 1; i < segmentCount; i++) {
                            segments[i].x += 6;
                        }
                    } else if (wiggleTimer > 14) {
                        waitTimer -= 1;
                        if (waitTimer < 0) {
                            wiggleTimer = 0;
                            waitTimer = MathUtil.randomBelow(20);
                        }
                    }
                } else {
                    waitTimer = MathUtil.randomBelow(20);
                }

                // Shortens links from 10 to 7 on the first grounded tick; the check only fires
                // while the base value is still set.
                if (stepLength == BASE_LENGTH) {
                    stepLength = 7;
                }
            }

            int i = segmentCount - 1;

            int j = 1;
            if (attached) {
                j = 0;
            }

            // Pull each segment toward the previous one to keep the rope length
            boolean flag = false;
            // Forward pass from point 1. When grounded and not attached, the last point is skipped
            // and left to the hook drift.
            for (int k = 1; k < segmentCount - grounded * j; k++) {
                int i4 = MathUtil.distance(segments[k].x, segments[k].y,
                        segments[(k - 1)].x, segments[(k - 1)].y);
                // Example: a link 15 long with stepLength 10 exceeds 11, so the point moves 5 px
                // along the direction toward its predecessor. The >> 10 divides the cos or sin
                // product by 1024.
                if (i4 > stepLength + 1) {
                    i4 -= stepLength;
                    int i5 = MathUtil.angleOf(segments[(k - 1)].x
                            - segments[k].x, -(segments[(k - 1)].y - segments[k].y));
                    int i6 = i4
                            * MathUtil.cos(MathUtil
                                    .normalizeAngle(i5)) >> 10;
                    int i7 = -(i4 * MathUtil.sin(MathUtil
                            .normalizeAngle(i5))) >> 10;
                    GridPoint g = segments[k];
                    g.x += i6;
                    g = segments[k];
                    g.y += i7;
                    flag = true;
                }

            }

            // While the end point is above the body line plus 5, it moves 10 right and by
            // dropSpeed. For example, with a dropSpeed of -12 it rises 12, then 11, and starts
            // falling from the fourteenth tick.
            if (segments[i].y < owner.y + owner.bodyOffset + 5) {
                segments[i].x += 10;
                segments[i].y += dropSpeed;
                dropSpeed += 1;
            }

            // Without a catch, also pull each segment toward the next one
            if (!attached) {
                // Backward pass from the second-to-last point down to 1; neither the first nor the
                // last point moves here.
                for (int k = i - 1; k > 0; k--) {
                    int i4 = MathUtil.distance(segments[k].x, segments[k].y,
                            segments[(k + 1)].x, segments[(k + 1)].y);
                    if (i4 > stepLength + 1) {
                        int i5 = MathUtil.angleOf(segments[(k + 1)].x
                                - segments[k].x, -(segments[(k + 1)].y - segments[k].y));
                        int i6 = i4 - stepLength;
                        int i7 = i6
                                * MathUtil.cos(MathUtil
                                        .normalizeAngle(i5)) >> 10;
                        int i8 = -(MathUtil.sin(MathUtil
                                .normalizeAngle(i5)) * i6) >> 10;
                        GridPoint pt = segments[k];
                        pt.x += i7;
                        pt = segments[k];
                        pt.y += i8;
                        flag = true;
                    }
                }

            }

            // A tick with no correction in either pass settles the line; only reset sets grounded
            // back to 0.
            if (flag == false) {
                grounded = 1;
            }

        }

        // Cast animation: on each frame whose count mod 4 is 2, the owner's state flips between 2
        // and 13. Once more than 16 ticks have passed, a flip away from 2 calls relax and ends the
        // launch.
        if (launchTimer != -1) {
            launchTimer++;
            if (gCanvas.frameCount % 4 == 2) {
                if (owner.state == 2) {
                    owner.state = 13;
                    if (launchTimer > 16) {
                        relax();
                        launchTimer = -1;
                    }
                } else {
                    owner.state = 2;
                }
            }

        }

        if (boosting) {
            // Boosting shortens the links by 1 every sixth frame, down to 4.
            if ((stepLength > 4) && (gCanvas.frameCount % 6 == 3)) {
                stepLength -= 1;
            }

            // For owners other than the local player, the first point alternates between the
            // anchors every sixth frame.
            if ((!attached) && (gCanvas.frameCount % 6 == 3)
                    && (owner != GameMidlet.gameState)) {
                if (owner.state == 2) {
                    grab(1);
                } else {
                    grab(0);
                }
            }

            // With a catch, once the links reach 4 they are forced to 2. The line counts as
            // finished when every neighbouring pair differs by at most 1 in x.
            if ((attached) && (stepLength <= 4)) {
                stepLength = 2;

                // Count segments that are not yet vertically aligned
                int looseCount = 0;
                if (!finished) {
                    for (int j = 0; j < segmentCount - 1; j++) {
                        GridPoint pt = segments[j];
                        if (MathUtil.abs(segments[(j + 1)].x - pt.x) > 1) {
                            looseCount++;
                        }
                    }
                }

                if ((looseCount == 0) && (!finished)) {
                    hookPos.z = -2;
                    finished = true;
                }
            }

        }

        boolean flag2 = owner.state == 2 || owner.state == 13;
        // A deferred start waits until the owner is in one of the two casting poses.
        if ((pending) && (flag2)) {
            start(owner);
            pending = false;
        }

        if (grounded != 0) {
            for (int k = 0; k < 2; k++) {
                // A ring that has wrapped to size 0, or still has its initial x of -10, restarts
                // at the second-to-last screen point.
                if ((ropeTips[k].z == 0) || (ropeTips[k].x == -10)) {
                    ropeTips[k].x = screenSegments[(segmentCount - 2)].x;
                    ropeTips[k].y = screenSegments[(segmentCount - 2)].y;
                }
                if (boosting) {
                    ropeTips[k].z += 2;
                } else {
                    ropeTips[k].z += 1;
                }

                // A ring grows 1 per tick, or 2 while boosting, and resets to 0 once it exceeds
                // 25, or 35 while boosting.
                if (ropeTips[k].z > maxLife + (boosting ? 10 : 0)) {
                    ropeTips[k].z = 0;
                }
            }

        }

        // Let the hook drift slowly toward a random target near its rest position
        if ((!attached) && (grounded == 1)) {
            // Seeds the drift from the current end point on the first grounded tick after a cast;
            // the differences are then 0, so a target is picked at once.
            if (hookPos.z == -1) {
                hookTarget.x = (hookAim.x = hookPos.x = segments[(segmentCount - 1)].x);
                hookTarget.y = (hookAim.y = hookPos.y = segments[(segmentCount - 1)].y);

                hookPos.z = 0;
                retargetTimer = -1;
            }

            // Differences are taken before stepping, so a target reached this tick is only noticed
            // on the next one.
            int l = hookAim.x - hookTarget.x;
            int i1 = hookAim.y - hookTarget.y;

            if (retargetTimer > 0) {
                retargetTimer -= 1;
            }

            // On odd frames, the aim steps 1 px per axis toward the target, but only after the
            // wait expires or while boosting, and the end point follows it.
            if (((retargetTimer <= 0) || (boosting)) && (gCanvas.frameCount % 2 == 1)) {
                if (MathUtil.abs(l) > 0) {
                    if (l > 0) {
                        hookAim.x -= 1;
                    } else {
                        hookAim.x += 1;
                    }
                    segments[(segmentCount - 1)].x = hookAim.x;
                }

                if (MathUtil.abs(i1) > 0) {
                    if (i1 > 0) {
                        hookAim.y -= 1;
                    } else {
                        hookAim.y += 1;
                    }

                    segments[(segmentCount - 1)].y = hookAim.y;
                }

            }
            if ((MathUtil.abs(l) <= 0) && (MathUtil.abs(i1) <= 0)) {
                // At the target, it waits 50 plus randomBelow(100) frames, then picks a new target
                // about 10 px either side of hookPos in x and at or past hookPos.y in y.
                retargetTimer = MathUtil.randomBelow(100) + 50;
                hookTarget.x = (hookPos.x + 10 - MathUtil.randomBelow(20));
                hookTarget.y = (hookPos.y + MathUtil.randomBelow(6));
            }

        }

        // Mirror the segments by facing and scale them into screen coordinates
        for (int k = 0; k < segmentCount; k++) {
            // Offset from the owner in world units; the screen x mirrors it by facing around
            // owner.x times scale.
            int worldX = segments[k].x - owner.x;
            // The point the effect bitmap is drawn at ignores shifts of 1 px or less; all other
            // points are always updated.
            if ((k != segmentCount - 2)
                    || (MathUtil.abs(screenSegments[k].x - (owner.x * BaseScreen.scale + facing * worldX)) > 1)) {
                screenSegments[k].x = (owner.x * BaseScreen.scale + worldX * facing);
            }

            screenSegments[k].y = segments[k].y;
        }
    }
}
