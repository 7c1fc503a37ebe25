package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.GameSender;
import unnamed.GameStrings;
import unnamed.MenuItem;
import unnamed.TabbedPopup;

/**
 * The login screen: a user name box and a password box. "log in" checks both boxes and opens the
 * city and server picker, whose server choice calls login(); "register" sends the registration
 * request, whose reply (-30) leads to the registration SMS. The screen stays the current one until
 * the city map is entered, which drops the instance.
 */
public final class GameState extends BaseScreen {
    public static GameState instance;

    /**
     * The login screen, shown when no session exists; a disconnect seen here needs no session
     * clean-up.
     */
    public static BaseScreen mainScreen;

    /**
     * A screen whose grid taps only select and never confirm; none by default.
     */
    public static BaseScreen mapMode;

    /**
     * The last name logged in with, kept across instances so the box is filled again after a
     * logout.
     */
    private static String lastName = "";

    /** User name box; its text becomes the player's name when the login is accepted. */
    public TextInputBox player;
    private TextInputBox password;

    /**
     * Text put after the code in the registration SMS and reported with it afterwards: the
     * password chosen for the new account.
     */
    public String pendingInput = "";

    /** When the last login was started, in milliseconds. */
    public long loginTime;

    /** The last notice from the server, shown under the boxes. */
    private String[] noticeLines;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public GameState() {
        this.player = new TextInputBox();
        this.player.setInputType(0);
        this.player.setText(lastName);
        this.password = new TextInputBox();
        this.password.setInputType(2);
        this.player.setFocused(true);
        this.leftCommand = new MenuItem(GameStrings.registerTexts[0], new RegisterRequestAction(this));
        this.centerCommand = new MenuItem(GameStrings.loginTexts[0], new LoginAction(this));
        this.rightCommand = new MenuItem("Exit", new ExitAction(this));
        GameState.mainScreen = this;
    }

    /**
     * An empty box gets its message and false; with both boxes filled it returns true.
     */
    final boolean checkInput() {
        if (this.player.getText().trim().equals("")) {
            gCanvas.showMessage(GameStrings.passwordMessages[0] + "enter user name.");
            return false;
        }
        if (this.password.getText().equals("")) {
            gCanvas.showMessage(GameStrings.passwordMessages[1]);
            return false;
        }
        return true;
    }

    /**
     * Connects to the server chosen in the picker (when not yet connected), which queues the
     * client information, then queues the login request: user name, password and language code.
     */
    public final void login() {
        String name = this.player.getText().trim();
        GameState.lastName = name;
        gCanvas.autoSave();
        GameSender.getInstance().sendThreeStrings(name, this.password.getText(), GameStrings.languageCode);
    }

    /**
     * Connects to the chosen city's server and asks to register the typed user name. The password
     * waits in pendingInput for the registration SMS that the server's answer starts.
     */
    final void register() {
        String name = this.player.getText().trim();
        GameState.lastName = name;
        this.pendingInput = this.password.getText();
        gCanvas.showCancelDialog("Please wait...");
        gCanvas.autoSave();
        GameSender.getInstance().sendString(name);
    }

    /**
     * Stores a server notice; it is drawn under the boxes, wrapped to the panel width.
     */
    public final void showNotice(String notice) {
        this.noticeLines = TextRenderer.blackPlainText.wrapLines(notice, gCanvas.width - 20 * scale);
    }

    /**
     * Lays the panel and the boxes out for the current screen size and shows the login screen.
     */
    public final void reset() {
        int boxWidth = 120 * scale;
        TabbedPopup.getInstance().initialize(GameStrings.loginTexts[0], 140 * scale, 120 * scale, 1);
        this.player.width = boxWidth;
        this.player.x = gCanvas.centerX - boxWidth / 2;
        this.player.y = TabbedPopup.getInstance().originY + TabbedPopup.minHeight + 20 * scale;
        this.password.width = boxWidth;
        this.password.x = gCanvas.centerX - boxWidth / 2;
        this.password.y = this.player.y + 45 * scale;
        super.enter();
    }

    /**
     * Drops what the last session typed (the password and any pending registration text) and
     * shows the login screen again.
     */
    public final void clear() {
        this.password.setText("");
        this.pendingInput = "";
        this.reset();
    }

    @Override
    public final void enter() {
        this.reset();
    }

    @Override
    public final void tick() {
        // Up and down move the focus between the two boxes.
        if (gCanvas.consumeKey(2) || gCanvas.consumeKey(8)) {
            boolean first = this.player.focused;
            this.player.setFocused(!first);
            this.password.setFocused(first);
        }
        this.player.handleTouch();
        this.password.handleTouch();
        super.tick();
    }

    @Override
    public final void render(DrawHelper g) {
        this.drawOverlay(g);
        super.render(g);
    }

    @Override
    public final void drawOverlay(DrawHelper g) {
        gCanvas.resetOriginAndClip(g);
        TabbedPopup.drawStyledRect(0, 0, gCanvas.width, gCanvas.height + gCanvas.bottomBarHeight, 0xFFFFFFFF, g);
        TabbedPopup.getInstance().render(g);
        TextRenderer.blackText.drawText(g, "user name:", this.player.x, this.player.y - 16 * scale, 0);
        TextRenderer.blackText.drawText(g, "password:", this.password.x, this.password.y - 16 * scale, 0);
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        this.player.draw(g);
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        this.password.draw(g);
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        if (this.noticeLines != null) {
            int y = TabbedPopup.getInstance().originY + TabbedPopup.getInstance().height + 10 * scale;
            for (int i = 0; i < this.noticeLines.length; i++) {
                TextRenderer.blackPlainText.drawText(g, this.noticeLines[i], gCanvas.centerX, y, 2);
                y += TextRenderer.blackPlainText.getLineHeight() + 2;
            }
        }
    }
}
