package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.DrawHelper;
import unnamed.GameSender;
import unnamed.MenuItem;
import unnamed.TabbedPopup;
import unnamed.TextLog;

/**
 * Private chat. Each conversation is a tab (a TextLog whose tabIndex is the other player's id),
 * drawn in a tabbed panel over childScreen, the screen the chat was opened from and returns to.
 * Tab 0 logs the area chat; friend requests arrive as tabs of their own with OK / refuse.
 */
public final class ChatScreen extends BaseScreen {
    public static ChatScreen instance;
    /** Gaps between the panel and the screen edges; TextLog sizes its view from them. */
    public static int topMargin = 20 * BaseScreen.scale;
    public static int sideMargin = 10 * BaseScreen.scale;
    /** The screen drawn under the chat and entered again when it closes. */
    public BaseScreen childScreen;
    /** Index of the tab shown. */
    public int selected;
    private Vector tabs = new Vector();
    private TextLog chatLog;
    TextInputBox input;
    private MenuItem closeCommand;
    private MenuItem chatCommand;
    private MenuItem deleteCommand;

    private ChatScreen() {
        this.closeCommand = new MenuItem("Close", new CloseChatAction(this));
        this.chatCommand = new MenuItem("Chat", new ChatInputAction(this));
        this.deleteCommand = new MenuItem("delete", new DeleteTabAction(this));
        this.input = new TextInputBox();
        this.input.setLimit(40);
        this.chatLog = new TextLog("Chat", -1, null, null, false);
        this.tabs.addElement(this.chatLog);
        this.selected = 0;
        this.layoutChat();
    }

    public static ChatScreen getInstance() {
        if (ChatScreen.instance == null) {
            ChatScreen.instance = new ChatScreen();
        }
        return ChatScreen.instance;
    }

    public final TextLog getTab(int index) {
        if (index < 0 || index >= this.tabs.size()) {
            return null;
        }
        return (TextLog) this.tabs.elementAt(index);
    }

    /**
     * The tab of the conversation with this player, or null.
     */
    private TextLog findTab(int playerId) {
        for (int i = 0; i < this.tabs.size(); ++i) {
            TextLog tab = (TextLog) this.tabs.elementAt(i);
            if (tab.tabIndex == playerId) {
                return tab;
            }
        }
        return null;
    }

    private TextLog addChatTab(int playerId, String name) {
        TextLog tab = new TextLog(name, playerId, this.chatCommand, this.deleteCommand, true);
        this.tabs.addElement(tab);
        return tab;
    }

    /**
     * Adds a tab (a friend request) without showing it.
     */
    public final void addUnreadTab(TextLog tab) {
        this.tabs.addElement(tab);
        if (gCanvas.currentScreen == this) {
            this.layoutPanel();
        }
    }

    public final void removeTab(TextLog tab) {
        this.tabs.removeElement(tab);
        // With no tab left the chat closes.
        if (this.tabs.size() == 0) {
            this.close();
            return;
        }
        if (this.selected >= this.tabs.size()) {
            this.selected = this.tabs.size() - 1;
        }
        this.selectTab(this.selected);
    }

    /**
     * Shows the tab at index, wrapping past either end, with that tab's commands.
     */
    final void selectTab(int index) {
        if (index >= this.tabs.size()) {
            index = 0;
        }
        if (index < 0) {
            index = this.tabs.size() - 1;
        }
        this.selected = index;
        TextLog tab = this.getTab(index);
        this.leftCommand = this.closeCommand;
        this.centerCommand = tab.primaryAction;
        this.rightCommand = tab.secondaryAction;
        if (gCanvas.currentScreen == this) {
            tab.reset();
            this.layoutPanel();
        }
    }

    /**
     * The panel, like the scroll state of the logs, is shared with other screens, so both are set
     * up only while the chat is shown.
     */
    private void layoutPanel() {
        TextLog tab = this.getTab(this.selected);
        TabbedPopup.getInstance().initialize(tab.title, gCanvas.width - (ChatScreen.sideMargin << 1), gCanvas.height - (ChatScreen.topMargin << 1), this.tabs.size());
        TabbedPopup.getInstance().setLabel(tab.title, this.selected);
    }

    /**
     * Selects the conversation with this player, opening a tab for it if needed. The caller then
     * shows the chat with setChildScreen.
     */
    public final void openChat(int playerId, String name) {
        TextLog tab = this.findTab(playerId);
        if (tab == null) {
            tab = this.addChatTab(playerId, name);
        }
        this.selectTab(this.tabs.indexOf(tab));
    }

    /**
     * Shows the chat over screen; closing it enters that screen again.
     */
    public final void setChildScreen(BaseScreen screen) {
        this.childScreen = screen;
        this.enter();
    }

    final void close() {
        this.childScreen.enter();
    }

    /**
     * A private message from another player goes to that player's tab.
     */
    public final void receiveMessage(int senderId, String senderName, String message) {
        TextLog tab = this.findTab(senderId);
        if (tab == null) {
            tab = this.addChatTab(senderId, senderName);
            if (gCanvas.currentScreen == this) {
                this.layoutPanel();
            }
        }
        tab.addLabeled(senderName, message);
    }

    /**
     * A line of the area chat.
     */
    public final void addMessage(String message) {
        this.chatLog.addLine(message);
    }

    /**
     * Sends the typed text to the player of the shown tab (message -6) and logs it there.
     */
    public final void sendMessage() {
        TextLog tab = this.getTab(this.selected);
        String text = this.input.getText();
        if (tab == null || tab.tabIndex < 0 || text.trim().length() == 0) {
            return;
        }
        GameSender.getInstance().sendIntString(tab.tabIndex, text);
        tab.addLabeled(GameMidlet.gameState.name, text);
        this.input.setText("");
    }

    /**
     * Lays the panel, the input box and every tab out again for the current screen size.
     */
    public final void layoutChat() {
        ChatScreen.topMargin = 20 * BaseScreen.scale;
        ChatScreen.sideMargin = 10 * BaseScreen.scale;
        this.input.x = ChatScreen.sideMargin + 5 * BaseScreen.scale;
        this.input.y = gCanvas.height - ChatScreen.topMargin - 35 * BaseScreen.scale;
        this.input.width = gCanvas.width - (ChatScreen.sideMargin << 1) - 10 * BaseScreen.scale;
        for (int i = 0; i < this.tabs.size(); ++i) {
            TextLog tab = (TextLog) this.tabs.elementAt(i);
            tab.viewHeight = gCanvas.height - (ChatScreen.topMargin << 1) - (tab.wide ? 60 : 35) * BaseScreen.scale;
        }
        this.selectTab(this.selected);
    }

    @Override
    public final void enter() {
        BaseScreen.unreadCount = 0;
        this.layoutChat();
        super.enter();
        this.getTab(this.selected).reset();
        this.layoutPanel();
    }

    @Override
    public final void tick() {
        super.tick();
        // A command may have left the chat (Close, or the last tab removed).
        if (gCanvas.currentScreen != this) {
            return;
        }
        TextLog tab = this.getTab(this.selected);
        if (tab.wide) {
            this.input.handleTouch();
        }
        if (gCanvas.consumeKey(4)) {
            this.selectTab(this.selected - 1);
            return;
        }
        if (gCanvas.consumeKey(6)) {
            this.selectTab(this.selected + 1);
            return;
        }
        // A tap on the tab row left of the shown tab picks the previous tab, right of it the next.
        TabbedPopup panel = TabbedPopup.getInstance();
        if (gCanvas.tapped && !gCanvas.dragged && gCanvas.isTouchIn(panel.originX, panel.originY - BaseScreen.scale * 10, panel.width, BaseScreen.scale * 28)) {
            int tabX = panel.originX + panel.itemStep * (this.selected - panel.firstVisible);
            if (gCanvas.touchX < tabX) {
                this.selectTab(this.selected - 1);
                return;
            }
            if (gCanvas.touchX > tabX + panel.contentWidth) {
                this.selectTab(this.selected + 1);
                return;
            }
        }
        tab.handleInput();
    }

    @Override
    public final void updateScreen() {
        // The screen underneath keeps running, since render draws it behind the panel.
        this.childScreen.updateScreen();
    }

    @Override
    public final void render(DrawHelper g) {
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        this.childScreen.drawOverlay(g);
        TabbedPopup.getInstance().render(g);
        TextLog tab = this.getTab(this.selected);
        g.translate(ChatScreen.sideMargin, ChatScreen.topMargin + 20 * BaseScreen.scale);
        tab.paint(g);
        gCanvas.resetOriginAndClip(g);
        if (tab.wide) {
            this.input.draw(g);
        }
        super.render(g);
    }
}
