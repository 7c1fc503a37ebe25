/*
 * Singleton popup for loading money and moving balances, drawn over the screen it was opened from.
 * In list mode (mode3 0), each server-supplied Labels row's hint decides what selecting it does.
 * In account mode (mode3 1, used when MapScreen.currentLevel is 25), selecting asks for an amount.
 * Step 1 of the tab popup shows the player's balances. Picking a row whose hint contains "insert
 * number" switches to a two-field form; SubmitAction, CloseInputAction and CloseAction2 lead back
 * through submitTransfer, resetInputs and parentScreen. setItems must supply rows before
 * updateScreen runs in list mode.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.DrawHelper;
import unnamed.GameSender;
import unnamed.GameStrings;
import unnamed.GridPoint;
import unnamed.Labels;
import unnamed.MenuItem;
import unnamed.TabbedPopup;
import unnamed.ScrollGrid;
import unnamed.ServerRequests;

public final class RechargeScreen extends BaseScreen {

    /**
     * Loaded on demand from the farm resource pack in initLayout; CloseAction2 sets it to null so
     * the next opening reloads it.
     */
    Bitmap coinIcon;
    private static RechargeScreen instance;
    /**
     * Created only when an insert-number row is picked and null otherwise, so code using them must
     * first check inputActive.
     */
    private TextInputBox firstInput, secondInput;
    /**
     * The screen drawn under this popup and re-entered on close; it is set by enter.
     */
    BaseScreen parentScreen;
    /**
     * 0 for the item list and 1 for the two account-transfer options; initLayout sets it from the
     * current level.
     */
    public int mode3 = 0;
    /**
     * Tab index: 0 shows the list or the options, 1 shows the account summary. Only toggleMode and
     * enter change it.
     */
    private int step = 0;

    /**
     * True while the two-field form is shown; it switches tick, render and updateScreen to their
     * form branches.
     */
    private boolean inputActive = false;

    /**
     * Labels rows from setItems; in list mode, mode indexes into it.
     */
    private Vector items;
    /**
     * Horizontal marquee offset (zero or negative) applied to the selected row's text when that
     * text is too wide.
     */
    private int scrollOffset;
    /**
     * Marquee direction, -1 or 1; updateScreen reverses it at either end.
     */
    private int scrollDir;

    /**
     * Kept so updateScreen and resetInputs can restore these commands after the form or toggleMode
     * replaces them.
     */
    private MenuItem rechargeButton;
    private MenuItem selectButton;
    private MenuItem closeButton;


    public static RechargeScreen getInstance() {
        if (instance == null) {
            instance = new RechargeScreen();
        }
        return instance;
    }

    public RechargeScreen() {
        new GridPoint(0, 1);
        this.scrollOffset = 0;
        this.scrollDir = -1;

        // Both the recharge and the select button share one SelectAction2, which uses mode3 to
        // decide what selecting does.
        SelectAction2 selectAction = new SelectAction2(this);

        // Recharge button
        this.rechargeButton = new MenuItem("Recharge money", selectAction);
        this.leftCommand = this.rechargeButton;

        // Select button
        this.selectButton = new MenuItem("select", selectAction);
        this.centerCommand = this.selectButton;

        // Close button
        this.closeButton = new MenuItem("Close", new CloseAction2(this));
        this.rightCommand = this.closeButton;
    }

    /**
     * Draws the two account-transfer labels in 30-unit rows. Only the selected row gets the
     * marquee offset, and it also gets a disabled-style box when the screen is not visible.
     */
    private void drawOptions(DrawHelper g) {
        for (int i = 0; i < 2; i++) {
            if (!this.visible && i == this.mode) {
                TabbedPopup.drawDisabledBox(g, gCanvas.centerX - 65 * scale,
                        gCanvas.centerY - 89 * scale + (i * 30 * scale),
                        132 * scale, 30 * scale);
            }


            TextRenderer.blackText.drawText(g, GameStrings.accountTransfers[i],
                    gCanvas.centerX - 60 * scale
                            + (this.mode == i ? this.scrollOffset : 0),
                    gCanvas.centerY - 86 * scale + (i * 30 * scale) + 5 * scale, 0);
        }
    }

    /**
     * First draws the coin icon for every row, then draws each label clipped to the list window.
     * Row i sits at centerY - 88*scale + i*30*scale, so at scale 1 row 2 is at centerY - 28.
     */
    private void drawItemList(DrawHelper g) {
        int itemCount = this.items.size();
        int i;

        for (i = 0; i < itemCount; i++) {
            DrawHelper.drawBitmapAligned(this.coinIcon,
                    gCanvas.centerX - 60 * scale,
                    gCanvas.centerY - 88 * scale + (i * 30 * scale), 0);
        }

        for (i = 0; i < itemCount; i++) {
            Labels display = (Labels) this.items.elementAt(i);

            int clipStartX = gCanvas.centerX - 65 * scale
                        + 20 * scale;
            // The clip top adds ScrollGrid.savedScrollX, the same amount render translates upward
            // by.
            int clipStartY = gCanvas.centerY - 89 * scale
                    + ScrollGrid.savedScrollX;

            int clipWidth = 108 * scale;
            int clipHeight = 130 * scale;

            DrawHelper.clipRect(clipStartX, clipStartY, clipWidth, clipHeight);

          if (i == this.mode) {
            // The selected row gets a disabled-style box only while the screen is not visible; its
            // text is shifted by scrollOffset.
            if (!this.visible) {
                TabbedPopup.drawDisabledBox(g, gCanvas.centerX - 65 * scale,
                        gCanvas.centerY - 91 * scale + (i * 30 * scale) - 5 * scale,
                        132 * scale, 30 * scale);
            }

            TextRenderer
                    .blackText
                    .drawText(
                            g,
                            display.label,
                            this.scrollOffset + gCanvas.centerX - 40 * scale,
                            gCanvas.centerY - 88 * scale + (i * 30 * scale), 0);
        } else {
            TextRenderer
                    .blackText
                    .drawText(
                            g,
                            display.label,
                            gCanvas.centerX - 40 * scale,
                            gCanvas.centerY - 88 * scale + (i * 30 * scale), 0);
        }

        }
    }


    /**
     * Flips step between 0 and 1 and relabels the tab popup. Entering step 1 clears the left
     * command and uses label 2; returning to step 0 picks label 1 or label 0 according to mode3.
     */
    private void toggleMode() {
        String label;

        if (this.step == 0) {
            this.step = 1;
            this.leftCommand = null;
            label = GameStrings.rechargeOptions[2];
        } else if (this.mode3 == 1) {
            this.step = 0;
            label = GameStrings.rechargeOptions[1];
        } else {
            this.step = 0;
            label = GameStrings.rechargeOptions[0];
        }

        TabbedPopup.getInstance().setLabel(label, this.step);
    }

    @Override
    public final void tick() {
        super.tick();

        if (!this.inputActive) {
            // keyDown[4] or keyDown[6] switches tabs while the form is not shown.
            if (gCanvas.keyDown[4] || gCanvas.keyDown[6]) {
                this.toggleMode();
            }

            // A tap (not a drag) in the 30-unit header band switches only toward the other tab. On
            // step 1 it must fall left of centerX - 65*scale + itemStep; on step 0 it must fall
            // right of centerX - 65*scale + contentWidth.
            if (gCanvas.tapped
                    && gCanvas.isTouchIn(0, gCanvas.centerY - 90 * scale,
                    gCanvas.width, 30 * scale)
                    && !gCanvas.dragged) {
                if (gCanvas.touchX < gCanvas.centerX - 70 * scale + 5
                        * scale
                        + TabbedPopup.getInstance().itemStep
                        && this.step == 1) {
                    this.toggleMode();
                } else if (gCanvas.touchX > gCanvas.centerX - 70 * scale + 5
                        * scale
                        + TabbedPopup.getInstance().contentWidth
                        && this.step == 0) {
                    this.toggleMode();
                }
            }
        } else if (gCanvas.consumeKey(2) || gCanvas.consumeKey(8)) {
            if (this.firstInput.isEditing()) {
                this.firstInput.setFocused(false);
                this.secondInput.setFocused(true);
            } else {
                this.secondInput.setFocused(false);
                this.firstInput.setFocused(true);
            }
        }
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (this.inputActive) {
            if (this.firstInput.isEditing()) {
                this.firstInput.canFocus();
            } else if (this.secondInput.isEditing()) {
                this.secondInput.canFocus();
            }
        }
    }

    @Override
    public final void setMode(int newMode, boolean triggerAction) {
        // Choosing the already-selected row again runs the center command, or the left command
        // when there is no center command. For example, setMode(2, true) while mode is 2 triggers
        // it, but setMode(3, true) just moves the selection. The base setMode runs in both cases.
        if (triggerAction && this.mode == newMode) {
            if (this.centerCommand != null) {
                this.centerCommand.handler.tick();
            } else if (this.leftCommand != null) {
                this.leftCommand.handler.tick();
            }
        }

        super.setMode(newMode, triggerAction);
    }

    // ========== RENDER ==========

    @Override
    public final void render(DrawHelper g) {
        gCanvas.resetOriginAndClip(g);

        // The parent's overlay is drawn first so the popup appears on top of it.
        if (this.parentScreen != null) {
            this.parentScreen.drawOverlay(g);
        }

        TabbedPopup.getInstance().render(g);
        int y;
        if (this.inputActive) {
            g.translate(gCanvas.centerX - 70 * scale, gCanvas.centerY
                    - 60 * scale);

            TextRenderer.blackText.drawText(g, GameStrings.serialMessages[2],
                    20 * scale, 25 * scale, 0);
            TextRenderer.blackText.drawText(g, GameStrings.serialMessages[3],
                    20 * scale, 81 * scale, 0);

            // The origin is reset so the input boxes draw at the absolute x and y set by
            // onItemSelected or initLayout.
            gCanvas.resetOriginAndClip(g);

            DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);

            y = this.secondInput.y;
            // The second box's outline is stroked here at a fixed height of 30 units before the
            // boxes draw themselves.
            g.strokeRect(this.secondInput.x, y, this.secondInput.width, 30 * scale);

            this.firstInput.draw(g);

            DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);

            this.secondInput.draw(g);
        } else {
            // Moves below the header, clips to the 130x130-unit list window, then scrolls up by
            // savedScrollX.
            g.translate(0, this.headerHeight + 23 * scale);

            DrawHelper.clipRect(gCanvas.centerX - 65 * scale, gCanvas.centerY - 89 * scale, 130 * scale, 130 * scale);

            g.translate(0, -ScrollGrid.savedScrollX);

            if (this.step == 1) {
                TextRenderer.blackPlainText.drawText(g, "Name: "
                        + GameMidlet.gameState.name,
                        gCanvas.centerX - 60 * scale,
                        gCanvas.centerY - 65 * scale, 0);
                TextRenderer.blackPlainText.drawText(g, "Main account: "
                        + GameMidlet.gameState.getCoins(),
                        gCanvas.centerX - 60 * scale,
                        gCanvas.centerY - 50 * scale, 0);
                TextRenderer.blackPlainText.drawText(g,
                        GameMidlet.gameState.coinValues[2]+" gold",
                        gCanvas.centerX - 12 * scale,
                        gCanvas.centerY - 35 * scale, 0);
                // The farm account line is left out when coinValues[1] is -1.
                if (GameMidlet.gameState.coinValues[1] != -1) {
                    TextRenderer.blackPlainText.drawText(g, "Farm account: "
                            + gCanvas.formatAmount(GameMidlet.gameState.coinValues[1])+" Coins",
                            gCanvas.centerX - 60 * scale,
                            gCanvas.centerY - 20 * scale, 0);
                }
            } else if (this.mode3 == 0) {
                this.drawItemList(g);
            } else {
                this.drawOptions(g);
            }
        }

        super.render(g);
    }

    protected final void submitTransfer(String message) {
        // Shows serialMessages[0] or serialMessages[1] for the first empty field. Otherwise it
        // sends the message with both values, then runs the left command to leave the form before
        // the wait dialog appears; onItemSelected set that command to Close.
        if (this.firstInput.getText().equals("")) {
            gCanvas.showMessage(GameStrings.serialMessages[0]);
        } else if (this.secondInput.getText().equals("")) {
            gCanvas.showMessage(GameStrings.serialMessages[1]);
        } else {
            GameSender.getInstance().sendThreeStringsAlt(message,
                    this.firstInput.getText(), this.secondInput.getText());

            this.leftCommand.handler.tick();
            gCanvas.showPleaseWait();
        }

    }

    public final void setItems(Vector items) {
        // items must be non-null because its size is read right away.
        this.items = items;

        // The scroller content height is 30 units per row. For example, 5 rows at scale 2 give 300
        // pixels. On level 25 it is fixed to two rows (60 units) for the account options.
        int rowHeight = items.size() * 30 * scale;
        int totalRows = items.size();

        if (MapScreen.currentLevel == 25) {
            rowHeight = 60 * scale;
            totalRows = 2;
        }

        gCanvas.cameraState.setup(
                gCanvas.centerX - 65 * scale,
                gCanvas.centerY - 89 * scale + this.headerHeight
                        + 13 * scale, 130 * scale, 30 * scale,
                130 * scale, rowHeight, 130 * scale,
                130 * scale, totalRows);

        // Resets the marquee so the new selection starts unshifted.
        this.scrollOffset = 0;
    }

    public final void enter(BaseScreen previousScreen) {
        // Runs first because it sets mode3 from MapScreen.currentLevel before the rest of the state
        // is reset.
        this.initLayout();

        // Resets the tab, the selection and the form flag so each opening starts on the first row
        // of step 0.
        this.step = 0;
        this.mode = 0;
        this.parentScreen = previousScreen;
        this.inputActive = false;

        super.enter();
    }

    public final void initLayout() {
    	// The coin icon is loaded once; ResourcePack.instance is set to null after the bitmap is
    	// read.
    	if (coinIcon==null) {
               String resourcePath;

            ResourcePack.open2("farm");
            resourcePath = "coin";
            this.coinIcon = ResourcePack.loadBitmap(resourcePath);
            ResourcePack.instance = null;
		}
        String label;

        // Level 25 chooses account mode and its title; any other level chooses list mode.
        if (MapScreen.currentLevel == 25) {
            this.mode3 = 1;
            label = GameStrings.rechargeOptions[1];
        } else {
            label = GameStrings.rechargeOptions[0];
            this.mode3 = 0;
        }

        TabbedPopup.getInstance().initialize(label, 140 * scale, 160 * scale, 2);

        // Repositions the boxes only when the form exists; onItemSelected always creates both
        // boxes together.
        if (this.firstInput != null) {
            this.firstInput.x = gCanvas.centerX - 70 * scale + 20 * scale;
            this.firstInput.y = gCanvas.centerY - 60 * scale + 40 * scale;

            this.secondInput.x = gCanvas.centerX - 70 * scale + 20 * scale;
            this.secondInput.y = gCanvas.centerY - 60 * scale + 85 * scale;
        }
    }

    protected final void askAmount() {
        // Opens the shared info screen as an amount prompt whose confirm runs AmountConfirmAction,
        // and makes it the active popup.
        gCanvas.infoScreen.open("amount: ", new AmountConfirmAction(
                this), 1);
        gCanvas.popup = gCanvas.infoScreen;
    }

    protected final void onItemSelected() {
    	 // Checks the selected row's hint in order: a link, an insert-number form, a ServerNap:
    	 // request, and otherwise a money-loading message.
    	 Labels s = (Labels) this.items.elementAt(this.mode);

        if (s.hint.indexOf("http://") != -1) {
            // Replaces @username in the link with the player name before asking whether to leave
            // the game.
            String hrefValue = TextRenderer.replaceSubstring(s.hint, "@username",
                    GameMidlet.gameState.name);
            gCanvas.showConfirm("do you want to leave game to join this?",
                    new OpenLinkAction(this, hrefValue));
        } else if (s.hint.indexOf("insert number") != -1) {
            int index = s.hint.indexOf("insert number");
            // Cuts the hint up to the end of the 13-character marker, and the rest becomes the
            // form's title and the message SubmitAction later sends. For example, "abc insert
            // numberXYZ" gives "XYZ".
            String message = s.hint.substring(0, index + 13);
            String firstPart = TextRenderer.replaceSubstring(s.hint, message, "");
            String label = s.label;

            this.firstInput = new TextInputBox();
            this.firstInput.width = 100 * scale;
            this.firstInput.x = 20 * scale
                    + (gCanvas.centerX - 70 * scale);
            this.firstInput.y = 40 * scale
                    + (gCanvas.centerY - 60 * scale);
            this.firstInput.setInputType(0);

            this.secondInput = new TextInputBox();
            this.secondInput.width = 100 * scale;
            this.secondInput.x = 20 * scale
                    + (gCanvas.centerX - 70 * scale);
            this.secondInput.y = 95 * scale
                    + (gCanvas.centerY - 60 * scale);
            this.secondInput.setInputType(1);

            this.inputActive = true;

            TabbedPopup.getInstance().initialize(firstPart,
                    140 * scale, 160 * scale, 1);

            // The form replaces the left and center commands; updateScreen later points the right
            // command at the active keyboard.
            this.leftCommand = new MenuItem("Close", new CloseInputAction(
                    this));
            this.centerCommand = new MenuItem("Xong", new SubmitAction(this,
                    firstPart));
        } else if (s.hint.indexOf("ServerNap:") != -1) {
            int index = s.hint.indexOf("ServerNap:");
            // Makes the same cut with the 10-character ServerNap: marker and sends only what
            // follows it.
            String message = s.hint.substring(0, index + 10);
            String messageLabel = TextRenderer.replaceSubstring(s.hint, message,
                    "");

            ServerRequests.getInstance().sendText(messageLabel);
            gCanvas.showPleaseWait();
        } else {
            gCanvas.showInfo("money loading message sending..");

            String smsText;
            // Substitutes the player name for @username, or appends the name when the hint lacks
            // it.
            if (s.hint.indexOf("@username") != -1) {
                smsText = TextRenderer.replaceSubstring(s.hint, "@username",
                        GameMidlet.gameState.name);
            } else {
                smsText = s.hint + GameMidlet.gameState.name;
            }

            GameMidlet.sendSms(smsText,
                    "sms://" + s.note, new MoneyLoadedAction(
                    this), new SendFailedAction(this, s));
        }
    }

    protected final void resetInputs() {
        // Drops the form and calls initLayout to restore the title and mode3. The right command
        // goes back to Close here, and updateScreen restores the left and center commands on its
        // next pass.
        this.inputActive = false;
        this.firstInput = null;
        this.secondInput = null;
        this.initLayout();
        this.rightCommand = this.closeButton;
    }

    @Override
    public final void updateScreen() {
        if (this.parentScreen != null) {
            // The parent is updated too, so the screen underneath keeps running.
            this.parentScreen.updateScreen();
        }

        // While the form is shown, the right command becomes the keyboard of whichever box is
        // editing.
        if (this.inputActive) {
            this.firstInput.handleTouch();
            this.secondInput.handleTouch();

            if (this.firstInput.isEditing()) {
                this.rightCommand = this.firstInput.keyboard;
            } else if (this.secondInput.isEditing()) {
                this.rightCommand = this.secondInput.keyboard;
            }
        }

        int textWidth;
        // In list mode this reads items at mode, so the rows must be set and mode must be within
        // range.
        if (this.mode3 == 0) {
            Labels o = (Labels) this.items.elementAt(this.mode);
            textWidth = TextRenderer.blackText.measureWidth(o.label);
        } else {
            textWidth = TextRenderer.blackText.measureWidth(GameStrings.accountTransfers[this.mode]);
        }

        // Text wider than 110 units scrolls one scale step per update and bounces between -(width
        // - 100 units) and 0. For example, at scale 1 a width of 150 drifts down to -50, turns,
        // rises to 1 and turns back.
        if (textWidth > 110*scale) {
            this.scrollOffset += this.scrollDir * scale;
            if (this.scrollOffset <= -(textWidth - 100*scale)) {
                this.scrollDir = 1;
            }
            if (this.scrollOffset > 0) {
                this.scrollDir = -1;
            }
        } else {
            this.scrollOffset = 0;
        }

        // Commands are rebuilt on each update. Step 0 shows Recharge on the left, except on level
        // 25 where Select sits in the center; step 1 shows neither.
        if (!this.inputActive) {
            if (this.step == 0) {
                if (MapScreen.currentLevel != 25) {
                    this.leftCommand = this.rechargeButton;
                    this.centerCommand = null;
                } else {
                    this.leftCommand = null;
                    this.centerCommand = this.selectButton;
                }
            } else {
                this.leftCommand = null;
                this.centerCommand = null;
            }
        }
    }

}
