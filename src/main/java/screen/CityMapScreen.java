/*
 * Scrollable city map screen. enter loads a 24 by 24 tile grid from a raw resource, turns each '1'
 * tile into one of seven selectable units, and sets up drifting clouds and music. tick handles
 * dragging, taps and keys that change the selection held in mode, and centerOnUnit then aims the
 * camera. updateScreen steps the camera, moves the clouds and fades the music in, while
 * drawOverlay paints tiles, bobbing units, labels and clouds in world coordinates. Picking a unit
 * runs the blank center command, which joins that area, and a three-box change-password form
 * replaces map input while changePasswordMode is set.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class CityMapScreen extends BaseScreen {
    static {
        ResourcePack.open2("main");
        upSprite = unnamed.FrameImage.load("up", scale * 13, scale * 11);
        ResourcePack.instance = null;
        ResourcePack.open2("effect");
        CityMapScreen.clouds = new Bitmap[2];
        for (int i = 0; i < 2; ++i) {
            CityMapScreen.clouds[i] = ResourcePack.loadBitmap("cl" + i);
        }
        ResourcePack.instance = null;
    }
    public static CityMapScreen instance;
    private int mapColumns;
    private int mapRows;
    private static unnamed.FrameImage cityTileSet;
    private static unnamed.FrameImage pointerSet;
    private static Bitmap selectIcon;
    private static Bitmap bubbleIcon;
    private static Vector effects = new Vector();
    public static unnamed.FrameImage upSprite;
    public static Bitmap[] clouds;
    private int tileSize;
    /**
     * Tile indices in row-major order: the tile at row i, column j is mapData[i * mapColumns + j].
     */
    private byte[] mapData;
    private int unitCount;
    /**
     * World pixel positions of the units, in the order their '1' tiles are read; z is the current
     * bob offset, added at half weight to the drawn y.
     */
    private unnamed.GridPoint[] units;
    /**
     * Per-unit bob direction, +1 or -1, flipped by drawOverlay at the ends of the bob range.
     */
    private int[] unitSteps;
    /**
     * While true, tick only moves focus among the three password boxes, and drawOverlay draws the
     * form over the map.
     */
    private boolean changePasswordMode;
    TextInputBox[] buttons;
    private String[] buttonLabels;
    /**
     * Index 0..2 of the focused password box; tick wraps it around.
     */
    private int selectedButton;
    private boolean dragging;
    /**
     * View position captured on the first pressed frame of a drag; dragging stays true until a tap
     * event ends it.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * Set when enter resumes paused music at volume 1; updateScreen then raises the volume step by
     * step and clears the flag at 5.
     */
    private boolean musicPending;
    private int musicTimer;
    // This screen scrolls with a camera of its own, not the MapCamera singleton of the areas.
    private unnamed.MapCamera camera;
    /**
     * Center command with an empty label whose JoinListener joins the selected area; a tap on a
     * unit also runs its handler directly.
     */
    private unnamed.MenuItem blankCommand;
    private unnamed.MenuItem menuCommand;
    /**
     * Fixes the map at 24 by 24 tiles and seven units; tileSize and unit positions are only set in
     * enter, so the screen must be entered before it is drawn.
     */
    public CityMapScreen() {
        this.mapColumns = 24;
        this.mapRows = 24;
        this.unitCount = 7;
        this.selectedButton = 0;
        this.units = new unnamed.GridPoint[this.unitCount];
        this.unitSteps = new int[this.unitCount];
        this.camera = new unnamed.MapCamera();
        this.dragStartX = 0;
        this.dragging = false;
        this.blankCommand = new unnamed.MenuItem("", new JoinListener(this));
        this.menuCommand = new unnamed.MenuItem("Menu", new MenuListener(this));
        this.leftCommand = this.menuCommand;
    }
    public static void reset() {
    }
    public static CityMapScreen getInstance() {
        if (CityMapScreen.instance == null) {
            CityMapScreen.instance = new CityMapScreen();
        }
        return CityMapScreen.instance;
    }
    /**
     * Keeps the camera target within 0..maxX and 0..maxY. Then, on any axis where the screen is
     * larger than the map, it sets both target and view to a negative offset that centers the map.
     * Example: scale 1 gives 24 columns of 16 px = 384 px; on a 480 px screen that is -(96)/2 =
     * -48, leaving 48 px on each side.
     */
    private void clampCamera() {
        if (this.camera.targetY < 0) {
            this.camera.targetY = 0;
        }
        if (this.camera.targetY > this.camera.maxY) {
            this.camera.targetY = this.camera.maxY;
        }
        if (this.camera.targetX < 0) {
            this.camera.targetX = 0;
        }
        if (this.camera.targetX > this.camera.maxX) {
            this.camera.targetX = this.camera.maxX;
        }
        if (gCanvas.width > this.mapColumns * this.tileSize) {
            final unnamed.MapCamera camera9 = this.camera;
            final unnamed.MapCamera camera10 = this.camera;
            final int n3 = -(gCanvas.width - this.mapColumns * this.tileSize) / 2;
            camera10.targetX = n3;
            camera9.viewX = n3;
        }
        if (gCanvas.height > this.mapRows * this.tileSize) {
            final unnamed.MapCamera camera11 = this.camera;
            final unnamed.MapCamera camera12 = this.camera;
            final int n4 = -(gCanvas.height - this.mapRows * this.tileSize) / 2;
            camera12.targetY = n4;
            camera11.viewY = n4;
        }
    }
    /**
     * Aims the camera so the unit chosen by mode sits at the screen center, then clamps so the
     * view never shows past the map edges. Example: a unit at x 100 with centerX 240 gives -140,
     * clamped to 0. Centering on small screens is left to updateScreen.
     */
    private void centerOnUnit() {
        this.camera.targetX = this.units[mode].x - gCanvas.centerX;
        this.camera.targetY = this.units[mode].y - gCanvas.centerY;
        if (this.camera.targetX < 0) {
            this.camera.targetX = 0;
        }
        if (this.camera.targetX + gCanvas.width > this.mapColumns * this.tileSize) {
            this.camera.targetX = this.mapColumns * this.tileSize - gCanvas.width;
        }
        if (this.camera.targetY < 0) {
            this.camera.targetY = 0;
        }
        if (this.camera.targetY + gCanvas.height > this.mapRows * this.tileSize) {
            this.camera.targetY = this.mapRows * this.tileSize - gCanvas.height;
        }
    }
    @Override
    public final void tick() {
        super.tick();
        // In the password form, keys 2 and 8 move focus backwards and forwards through the three
        // boxes with wraparound, and the early return keeps the map from scrolling or changing
        // selection.
        if (this.changePasswordMode) {
            boolean b = false;
            if (gCanvas.consumeKey(2)) {
                b = true;
                --this.selectedButton;
                if (this.selectedButton < 0) {
                    this.selectedButton = 2;
                }
            }
            else if (gCanvas.consumeKey(8)) {
                b = true;
                ++this.selectedButton;
                if (this.selectedButton > 2) {
                    this.selectedButton = 0;
                }
            }
            // Clears focus on all three boxes before focusing the selected one, so exactly one box
            // is focused.
            if (b) {
                for (int i = 0; i < 3; ++i) {
                    this.buttons[i].setFocused(false);
                }
                this.buttons[this.selectedButton].setFocused(true);
            }
            return;
        }
        if (gCanvas.isTouchIn(0, 0, gCanvas.width, gCanvas.height)) {
            // Offsets from the touch-down point to the current touch; they are positive when the
            // finger has moved left or up, so the map content follows the finger.
            final int n = gCanvas.downX - gCanvas.touchX;
            final int n2 = gCanvas.downY - gCanvas.touchY;
            if (gCanvas.pressed) {
                if (!this.dragging) {
                    this.dragging = true;
                    // Captures the view position once per drag, so each frame's offset is measured
                    // from the same start.
                    this.dragStartX = this.camera.viewX;
                    this.dragStartY = this.camera.viewY;
                }
                this.camera.targetY = this.dragStartY + n2;
                this.camera.targetX = this.dragStartX + n;
                this.clampCamera();
                // Copies the target into the view so the drag moves the map at once, without
                // waiting for camera.step.
                this.camera.viewY = this.camera.targetY;
                this.camera.viewX = this.camera.targetX;
            }
            // A release within 10 px of the touch-down point in both axes counts as a tap; longer
            // moves were drags and only end the drag.
            if (gCanvas.tapped) {
                this.dragging = false;
                if (unnamed.MathUtil.abs(n) < 10 && unnamed.MathUtil.abs(n2) < 10) {
                    for (int j = 0; j < this.units.length; ++j) {
                        // Hit box per unit in screen coordinates, starting (scale*20 +
                        // (scale-1)*20) px left of the unit and scale*30 px above it. Example:
                        // scale 2 gives a 120 by 120 px box from x-60 to x+60 and from y-60 to
                        // y+60.
                        if (gCanvas.isTouchIn(this.units[j].x - scale * 20 - (scale - 1) * 20 - this.camera.viewX, this.units[j].y - scale * 30 - this.camera.viewY, scale * 40 + (scale - 1) * 40, scale * 40 + (scale - 1) * 40)) {
                            // Selecting a unit joins its area at once through the blank command,
                            // then sets scrolling and starts MapScreen with pending action 0; the
                            // return skips key handling for this frame.
                            mode = j;
                            this.blankCommand.handler.tick();
                            BaseScreen.scrolling = true;
                            MapScreen.pendingAction = 0;
                            MapScreen.scheduleStart();
                            return;
                        }
                    }
                    // A tap on empty map aims the camera to center the tapped point; camera.step
                    // in updateScreen then moves the view.
                    this.camera.targetX = gCanvas.touchX + this.camera.viewX - gCanvas.centerX;
                    this.camera.targetY = gCanvas.touchY + this.camera.viewY - gCanvas.centerY;
                    this.clampCamera();
                }
            }
        }
        // Keys 8, 2, 6 and 4 move the selection along a fixed table among the seven units, and at
        // most one of them is consumed per tick, in that order. A key with no entry for the
        // current mode leaves mode unchanged but still recenters the camera. Example: key 8 from
        // mode 0 selects 3, and key 4 from mode 3 changes nothing.
        boolean b2 = false;
        if (gCanvas.consumeKey(8)) {
            b2 = true;
            if (mode == 0) {
                mode = 3;
            }
            else if (mode == 2) {
                mode = 4;
            }
            else if (mode == 1) {
                mode = 4;
            }
            else if (mode == 4) {
                mode = 6;
            }
        }
        else if (gCanvas.consumeKey(2)) {
            b2 = true;
            if (mode == 5) {
                mode = 2;
            }
            else if (mode == 4) {
                mode = 1;
            }
            else if (mode == 6) {
                mode = 4;
            }
        }
        else if (gCanvas.consumeKey(6)) {
            b2 = true;
            if (mode == 0 || mode == 3) {
                mode = 2;
            }
            else if (mode == 2) {
                mode = 1;
            }
            else if (mode == 5) {
                mode = 6;
            }
        }
        else if (gCanvas.consumeKey(4)) {
            b2 = true;
            if (mode == 2) {
                mode = 3;
            }
            else if (mode == 5) {
                mode = 3;
            }
            else if (mode == 1) {
                mode = 2;
            }
            else if (mode == 6) {
                mode = 3;
            }
        }
        if (b2) {
            this.centerOnUnit();
        }
    }
    @Override
    public final void onKeyPressed(final int n) {
        // While the password form is open, TextInputBox.canFocus() is called once for each box
        // being edited before the key goes to the base screen.
        if (this.changePasswordMode) {
            for (int i = 0; i < 3; ++i) {
                if (this.buttons[i].isEditing()) {
                    TextInputBox.canFocus();
                }
            }
        }
        super.onKeyPressed(n);
    }
    @Override
    public final void render(final unnamed.DrawHelper drawHelper) {
        // Draws the map layer first so the base screen's drawing lands on top.
        this.drawOverlay(drawHelper);
        super.render(drawHelper);
    }
    @Override
    public final void drawOverlay(final unnamed.DrawHelper drawHelper) {
        unnamed.TabbedPopup.drawStyledRect(0, 0, gCanvas.width, gCanvas.height, 0, drawHelper);
        // The visible tile range runs from view/tileSize up to (view+screen)/tileSize+1, clamped
        // to the map. Example: viewX 100, width 480 and tileSize 32 draw columns 3 through 18.
        int n = (this.camera.viewY + gCanvas.height) / this.tileSize + 1;
        if (n > this.mapRows) {
            n = this.mapRows;
        }
        int n2 = (this.camera.viewX + gCanvas.width) / this.tileSize + 1;
        if (n2 > this.mapColumns) {
            n2 = this.mapColumns;
        }
        int n3 = this.camera.viewY / this.tileSize;
        if (n3 < 0) {
            n3 = 0;
        }
        int n4 = this.camera.viewX / this.tileSize;
        if (n4 < 0) {
            n4 = 0;
        }
        // Everything up to resetOriginAndClip is drawn in world coordinates by shifting the origin
        // by the negative view position.
        drawHelper.translate(-this.camera.viewX, -this.camera.viewY);
        for (int i = n3; i < n; ++i) {
            for (int j = n4; j < n2; ++j) {
                CityMapScreen.cityTileSet.drawFrameAt(this.mapData[i * this.mapColumns + j], j * this.tileSize, i * this.tileSize, 0, drawHelper);
            }
        }
        // Labels are clamped into the view, at least 20 px from the left, 47 from the right, 50
        // from the top and 20 from the bottom, so every area name stays on screen even when its
        // unit does not.
        for (int k = 0; k < this.unitCount; ++k) {
            final int x = this.units[k].x;
            int n5;
            if ((n5 = this.units[k].y) < this.camera.viewY + 50) {
                n5 = this.camera.viewY + 50;
            }
            if (n5 > this.camera.viewY + gCanvas.height - 20) {
                n5 = this.camera.viewY + gCanvas.height - 20;
            }
            int n6;
            if ((n6 = x) < this.camera.viewX + 20) {
                n6 = this.camera.viewX + 20;
            }
            if (n6 > this.camera.viewX + gCanvas.width - 47) {
                n6 = this.camera.viewX + gCanvas.width - 47;
            }
            // An unselected unit gets the select icon, but only when it is strictly inside the
            // view, and a low label. The selected unit gets the bubble and its own pointer frame
            // k, with its label raised to 60*scale above.
            if (k != mode) {
                if (CityMapScreen.selectIcon != null && this.units[k].x > this.camera.viewX && this.units[k].x < this.camera.viewX + gCanvas.width && this.units[k].y > this.camera.viewY && this.units[k].y < this.camera.viewY + gCanvas.height) {
                    unnamed.DrawHelper.drawBitmapAligned(CityMapScreen.selectIcon, this.units[k].x + scale * 8, this.units[k].y + scale * 10 + this.units[k].z / 2, unnamed.DrawHelper.BOTTOM | unnamed.DrawHelper.HCENTER);
                }
                TextRenderer.outlinedText.drawText(drawHelper, unnamed.GameStrings.areaNames[k], n6 + scale * 10, n5 - scale * 25, 2);
            }
            else {
                if (CityMapScreen.pointerSet != null) {
                    unnamed.DrawHelper.drawBitmapAligned(CityMapScreen.bubbleIcon, this.units[k].x + scale * 8, this.units[k].y + scale * 15 + this.units[k].z / 2, unnamed.DrawHelper.BOTTOM | unnamed.DrawHelper.HCENTER);
                    CityMapScreen.pointerSet.drawFrame(k, this.units[k].x + scale * 8, this.units[k].y + scale * 5 + this.units[k].z / 2, 0, unnamed.DrawHelper.HCENTER | unnamed.DrawHelper.BOTTOM, drawHelper);
                }
                TextRenderer.outlinedText.drawText(drawHelper, unnamed.GameStrings.areaNames[k], n6 + scale * 10, n5 - scale * 60, 2);
            }
            // The bob step is applied twice per frame, with a flip check after each step. The step
            // turns to -1 once z passes 6 and back to +1 once z reaches 0, so z swings between 0
            // and 7. Example: z 6 with step +1 becomes 7, the step flips, and z returns to 6.
            this.units[k].z += this.unitSteps[k];
            if (this.unitSteps[k] == 1) {
                if (this.units[k].z > 6) {
                    this.unitSteps[k] = -1;
                }
            }
            else if (this.units[k].z <= 0) {
                this.unitSteps[k] = 1;
            }
            this.units[k].z += this.unitSteps[k];
            if (this.unitSteps[k] == 1) {
                if (this.units[k].z > 6) {
                    this.unitSteps[k] = -1;
                }
            }
            else if (this.units[k].z <= 0) {
                this.unitSteps[k] = 1;
            }
        }
        // Clouds are drawn only within 30*scale px horizontally and 20*scale px vertically of the
        // view; z selects the cloud bitmap.
        for (int size = CityMapScreen.effects.size(), l = 0; l < size; ++l) {
            final unnamed.GridPoint gridPoint2 = (unnamed.GridPoint) CityMapScreen.effects.elementAt(l);
            if (gridPoint2.x > this.camera.viewX - scale * 30 && gridPoint2.x < this.camera.viewX + scale * 30 + gCanvas.width && gridPoint2.y > this.camera.viewY - scale * 20 && gridPoint2.y < this.camera.viewY + scale * 20 + gCanvas.height) {
                unnamed.DrawHelper.drawBitmapAligned(CityMapScreen.clouds[gridPoint2.z], gridPoint2.x, gridPoint2.y, unnamed.DrawHelper.VCENTER | unnamed.DrawHelper.HCENTER);
            }
        }
        // Undoes the world translation so the password form is drawn in screen coordinates over
        // the map.
        gCanvas.resetOriginAndClip(drawHelper);
        if (this.changePasswordMode) {
            unnamed.TabbedPopup.getInstance().render(drawHelper);
            for (int n7 = 0; n7 < 3; ++n7) {
                unnamed.DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
                // Each label is drawn 12*scale px above its box.
                TextRenderer.blackText.drawText(drawHelper, this.buttonLabels[n7], scale * 2 + this.buttons[n7].x, this.buttons[n7].y - scale * 12, 0);
                this.buttons[n7].draw(drawHelper);
            }
        }
    }
    @Override
    public final void enter() {
        // Without a login the screen hands over to character creation, unless a CityConnector
        // request is pending, and returns before any map data is loaded.
        if (GameMidlet.gameState.loggedIn == 0) {
            if (!unnamed.CityConnector.pending) {
                CharacterCreator.getInstance().enter();
                gCanvas.closeDialog();
            }
            return;
        }
        // infoState is reset to 0 unless returning from chat or options; later it is bumped to 1
        // only if it is still 0.
        if (!(gCanvas.currentScreen instanceof ChatScreen) && gCanvas.currentScreen != unnamed.OptionScreen.instance) {
            gCanvas.infoState = 0;
        }
        // Unit 2 is selected on every entry.
        mode = 2;
        // Tiles are 16 px times scale, the same value resetLayout sets.
        this.tileSize = scale * 16;
        ResourcePack.open2("main");
        CityMapScreen.cityTileSet = unnamed.FrameImage.load("ct", this.tileSize, this.tileSize);
        ResourcePack.instance = null;
        ResourcePack.open2("effect");
        CityMapScreen.pointerSet = unnamed.FrameImage.load("k", scale * 40, scale * 40);
        CityMapScreen.selectIcon = ResourcePack.loadBitmap("sIc");
        CityMapScreen.bubbleIcon = ResourcePack.loadBitmap("b_p");
        ResourcePack.instance = null;
        gCanvas.cameraState.ready = false;
        gCanvas.transition.active = false;
        GameMidlet.gameState.setState((byte)0);
        // Reads one byte per tile, row by row. Each '1' byte adds a unit at that tile's top-left
        // pixel, with a random bob offset below 6 and a random direction, so unit indices follow
        // reading order. The resource must hold exactly seven '1' tiles, since units has seven
        // slots and drawOverlay reads all of them. An IOException is printed and leaves the rest
        // of the grid as zeros.
        this.mapData = new byte[this.mapColumns * this.mapRows];
        final int resourceId = gCanvas.getResourceId("citimap");
        final InputStream openRawResource = gCanvas.resources.openRawResource(resourceId);
        try {
            int index = 0;
            for (int i = 0; i < this.mapRows; ++i) {
                for (int j = 0; j < this.mapColumns; ++j) {
                    this.mapData[i * this.mapColumns + j] = (byte)openRawResource.read();
                    // a '1' tile marks the position of an area on the city map
                    if (this.mapData[i * this.mapColumns + j] == 49) {
                        this.units[index] = new unnamed.GridPoint();
                        this.units[index].x = j * this.tileSize;
                        this.units[index].y = i * this.tileSize;
                        this.units[index].z = unnamed.MathUtil.randomBelow(6);
                        this.unitSteps[index] = unnamed.MathUtil.pickRandom(1, -1);
                        ++index;
                    }
                }
            }
            openRawResource.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.camera.setPosition(0, 0);
        unnamed.MapCamera.dirty = false;
        GameMidlet.gameState.setIndex(0);
        MapScreen.currentLevel = -1;
        MapScreen.reset();
        // Places seven clouds across the map: cloud k starts at x = mapWidth*k/10 + 50 on one of
        // ten random bands, with a random bitmap index. Example: a 384 px map puts cloud 3 at x
        // 165.
        CityMapScreen.effects.removeAllElements();
        for (int k = 0; k < 7; ++k) {
            CityMapScreen.effects.addElement(new unnamed.GridPoint(this.mapColumns * this.tileSize * k / 10 + 50, unnamed.MathUtil.randomBelow(10) * (this.mapColumns * this.tileSize / 10) + 20, unnamed.MathUtil.randomBelow(2)));
        }
        // The blank join command becomes the center command, and no right command shows until a
        // password box is edited.
        this.centerCommand = this.blankCommand;
        this.rightCommand = null;
        if (!unnamed.CityConnector.pending) {
            gCanvas.closeDialog();
        }
        super.enter();
        // resetLayout runs after super.enter; it recomputes camera limits only when this screen is
        // current or is the chat screen's child.
        this.resetLayout();
        // With unread messages, the chat screen gets the current screen as its child.
        if (BaseScreen.unreadCount > 0) {
            ChatScreen.getInstance().setChildScreen(gCanvas.currentScreen);
        }
        unnamed.Bus.active = false;
        GameState.instance = null;
        // Centering comes after resetLayout because that call puts the camera back at 0,0.
        this.centerOnUnit();
        if (gCanvas.infoState == 0) {
            gCanvas.infoState = 1;
        }
        // When volume is on, paused music resumes at level 1 and fades up through musicPending.
        // Music that is not playing starts the city track at level 5, and music already playing is
        // left alone.
        if (unnamed.OptionScreen.instance.volume > 0) {
            if (unnamed.SoundManager2.paused) {
                unnamed.SoundManager2.volumeLevel = 1;
                unnamed.SoundManager2.setVolume(1);
                unnamed.SoundManager2.resume();
                this.musicPending = true;
            }
            else if (!unnamed.SoundManager2.playing) {
                unnamed.SoundManager2.volumeLevel = 5;
                unnamed.SoundManager2.setVolume(5);
                unnamed.SoundManager2.play(gCanvas.activity, com.TeaM.Avatar_Cam.R.drawable.snd_bg_city);
            }
        }
        unnamed.SoundManager.checkSettings();
    }
    /**
     * Recomputes how far the camera may scroll, clamped at 0 when the screen is larger than the
     * map, and puts the view back at the origin. In the password form it also re-centers the three
     * boxes for the current screen size.
     */
    public final void resetLayout() {
        if (gCanvas.currentScreen == getInstance() || ChatScreen.getInstance().childScreen == this) {
            this.camera.maxX = this.mapColumns * this.tileSize - gCanvas.width;
            this.camera.maxY = this.mapColumns * this.tileSize - gCanvas.height;
            if (this.camera.maxX < 0) {
                this.camera.maxX = 0;
            }
            if (this.camera.maxY < 0) {
                this.camera.maxY = 0;
            }
            this.camera.setPosition(0, 0);
        }
        if (this.changePasswordMode) {
            for (int i = 0; i < 3; ++i) {
                this.buttons[i].setInputType(2);
                this.buttons[i].x = gCanvas.centerX - scale * 60;
                this.buttons[i].y = gCanvas.centerY - scale * 40 + i * 40 * scale;
                this.buttons[i].width = scale * 120;
            }
        }
        // scale << 4 equals scale * 16, matching enter.
        this.tileSize = scale << 4;
    }
    /**
     * Builds the five-item main menu; the messaging entry is the command FriendScreen already
     * holds.
     */
    protected final void showMainMenu() {
        final Vector<unnamed.MenuItem> elementArray = new Vector<unnamed.MenuItem>();
        elementArray.addElement(FriendScreen.getInstance().messagingCommand);
        elementArray.addElement(new unnamed.MenuItem("Option", new OptionListener(this)));
        elementArray.addElement(new unnamed.MenuItem("information", new InformationListener(this)));
        elementArray.addElement(new unnamed.MenuItem("change password", new ChangePasswordListener(this)));
        elementArray.addElement(new unnamed.MenuItem("Exit", new ExitListener(this)));
        gCanvas.transition.showMenu(elementArray, 0);
    }
    /**
     * Creates three fresh password-type boxes 120*scale wide, opens the popup, and swaps in Close
     * and finish commands; closeChangePassword undoes all of it. The boxes are stacked 40*scale
     * apart, at centerY - 40*scale, centerY and centerY + 40*scale.
     */
    protected final void openChangePassword() {
        this.buttons = new TextInputBox[3];
        for (int i = 0; i < 3; ++i) {
            (this.buttons[i] = new TextInputBox()).setInputType(2);
            this.buttons[i].x = gCanvas.centerX - scale * 60;
            this.buttons[i].y = gCanvas.centerY - scale * 40 + i * 40 * scale;
            this.buttons[i].width = scale * 120;
        }
        this.changePasswordMode = true;
        unnamed.TabbedPopup.getInstance().initialize("change password", scale * 140, scale * 160, 1);
        (this.buttonLabels = new String[3])[0] = unnamed.GameStrings.passwordLabels[0];
        this.buttonLabels[1] = unnamed.GameStrings.passwordLabels[1];
        this.buttonLabels[2] = unnamed.GameStrings.passwordLabels[2];
        this.leftCommand = new unnamed.MenuItem("Close", new CloseListener(this));
        this.centerCommand = new unnamed.MenuItem("finish", new SignUpAction(this));
    }
    /**
     * Drops the boxes and labels and restores the menu and join commands, so the map accepts input
     * again.
     */
    protected final void closeChangePassword() {
        this.changePasswordMode = false;
        this.buttons = null;
        this.buttonLabels = null;
        this.leftCommand = this.menuCommand;
        this.centerCommand = this.blankCommand;
        this.rightCommand = null;
    }
    @Override
    public final void updateScreen() {
        // Re-applies map centering every frame on any axis where the screen exceeds the map,
        // overriding what camera.step produced.
        this.camera.step();
        if (gCanvas.width > this.mapColumns * this.tileSize) {
            final unnamed.MapCamera camera = this.camera;
            final unnamed.MapCamera camera2 = this.camera;
            final int n = -(gCanvas.width - this.mapColumns * this.tileSize) / 2;
            camera2.targetX = n;
            camera.viewX = n;
        }
        if (gCanvas.height > this.mapRows * this.tileSize) {
            final unnamed.MapCamera camera3 = this.camera;
            final unnamed.MapCamera camera4 = this.camera;
            final int n2 = -(gCanvas.height - this.mapRows * this.tileSize) / 2;
            camera4.targetY = n2;
            camera3.viewY = n2;
        }
        // A cloud's z is both its bitmap index and its speed: each frame x drops by z, plus 1 on
        // every fifth frame. Example: a z 0 cloud drifts 1 px per 5 frames, and a z 1 cloud drifts
        // 6 px per 5 frames.
        for (int size = CityMapScreen.effects.size(), i = 0; i < size; ++i) {
            final unnamed.GridPoint gridPoint = (unnamed.GridPoint) CityMapScreen.effects.elementAt(i);
            final int x = gridPoint.x;
            final int z = gridPoint.z;
            int n3 = 0;
            if (gCanvas.frameCount % 5 == 1) {
                n3 = 1;
            }
            gridPoint.x = x - (n3 + z);
            // Past -50 px a cloud respawns beyond the right map edge, 0 to 150 px out, on a new
            // random band and with a new bitmap.
            if (gridPoint.x < -50) {
                gridPoint.x = unnamed.MathUtil.randomBelow(4) * 50 + this.mapColumns * this.tileSize;
                gridPoint.y = unnamed.MathUtil.randomBelow(10) * (this.mapColumns * this.tileSize / 10) + 10;
                gridPoint.z = unnamed.MathUtil.randomBelow(2);
            }
        }
        // While a box is being edited, its keyboard becomes the right command; if several are
        // editing, the last one wins.
        if (this.changePasswordMode) {
            for (int j = 0; j < 3; ++j) {
                this.buttons[j].handleTouch();
                if (this.buttons[j].isEditing()) {
                    this.rightCommand = this.buttons[j].keyboard;
                }
            }
        }
        // The fade-in raises the volume level by one on every 11th frame. Once the level would
        // pass 5 it stays at 5 and the fade ends, so starting from level 1 it takes five steps.
        if (this.musicPending) {
            ++this.musicTimer;
            if (this.musicTimer > 10) {
                this.musicTimer = 0;
                if (++unnamed.SoundManager2.volumeLevel > 5) {
                    unnamed.SoundManager2.volumeLevel = 5;
                    this.musicPending = false;
                }
                unnamed.SoundManager2.setVolume(unnamed.SoundManager2.volumeLevel);
            }
        }
    }
    /**
     * Sends the code listed for the selected unit in a seven-entry table, so mode must be 0 to 6.
     */
    public final void reload() {
        unnamed.ShopSender.getInstance().sendTwoShorts(new byte[] { 21, 13, 9, 11, 12, 17 }[mode], -1);
    }
    /**
     * ExitAction runs only if the user confirms.
     */
    protected final void confirmExit() {
        gCanvas.showConfirm("do you want to exit ?", new ExitAction(this));
    }
}
