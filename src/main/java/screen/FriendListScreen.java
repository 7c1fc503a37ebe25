/*
 * Shows server-sent player lists in a scrolling panel and runs their commands. A list packet
 * arrives as bytes, either directly or from the cache under a key. parseList decodes it into rows,
 * applyState stores them in the static friends vector and may enter the screen, and parseList then
 * builds the Menu and center commands. The packet's list type picks the row layout, kept in state:
 * 5 draws AnimatedEntity rows with an icon, name and title, while 6 and 0 draw Unit2 rows with a
 * preview and effect icon. render, setMode and layoutList all read the shared friends vector.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.AnimatedEntity;
import unnamed.DrawHelper;
import unnamed.Unit2;
import unnamed.NamedItem;
import unnamed.MenuItem;
import unnamed.MessageSender2;
import unnamed.TabbedPopup;
import unnamed.ProgressBar;
import unnamed.ScrollGrid;
import unnamed.ServerRequests;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Shows the friend list and other player lists sent by the server.
 */
public final class FriendListScreen extends BaseScreen {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    public static FriendListScreen instance;
    private String title;
    /**
     * Rows of the most recent list applied in state 0; null until then, and reset clears it. open
     * uses null to decide whether to send a server request instead of replaying the cache.
     */
    public static Vector currentList;
    /**
     * Highlighted row in friends. enter and applyState set it to 0, and DefaultRowAction and
     * MenuItemAction send it to the server.
     */
    public int selectedIndex;
    /**
     * Rows currently drawn, of any list type; applyState replaces the whole vector.
     */
    public static Vector friends = new Vector();
    /**
     * Follow-up for the next state-0 list: 1 requests FriendScreen's selected player, 2 clears
     * loaded and sends server request 1, and anything else enters the screen. applyState resets it
     * to 0.
     */
    public static byte mode2 = 0;
    public static boolean loaded = false;
    /**
     * Raw list packets by key, replayed by openCached; reset removes the friend list entry.
     */
    public static Hashtable cache = new Hashtable();
    /**
     * Cache key of the friend list. parseList forces state 0 and the messaging command for packets
     * under this key.
     */
    public static String listKey = "friendlist";
    /**
     * Screen drawn behind the panel, updated each frame, and re-entered on Close. It is captured
     * only when this screen is entered from a different screen.
     */
    public BaseScreen returnScreen;
    /**
     * Set by open(true) so the next parsed list keeps the select command and the menu omits
     * Update; parseList clears it after use.
     */
    boolean pendingSelect;
    /**
     * Horizontal scroll of the selected row's long text, in pixels. It starts at -20 and steps 2
     * per render, so the text holds still for ten frames before it moves.
     */
    private int scrollOffset;
    private MenuItem closeButton;
    /**
     * Row layout: 5 for AnimatedEntity rows, 6 for other lists of Unit2 rows, 0 for the friend
     * list key. render draws no rows for any other value.
     */
    private int state;
    /**
     * Height of one row: 40 pixels times scale. Scroll math divides the scroll position by it.
     */
    private int rowHeight;

    FriendListScreen() {
        this.pendingSelect = false;
        this.scrollOffset = -20;
        this.closeButton = new MenuItem("Close", new CloseFriendListAction(this));
        this.state = 0;
        this.rowHeight = BaseScreen.scale * 40;
    }

    /**
     * Installs rows parsed by parseList, then resets the selection and the commands. In state 0
     * the rows also become currentList, and mode2 picks what happens next.
     */
    private void applyState(int mode, Vector list, BaseScreen previous) {
        // Reloading while the list is already shown keeps the original return screen.
        if (gCanvas.currentScreen != FriendListScreen.getInstance()) {
            this.returnScreen = previous;
        }

        switch (this.state) {
            case 0:
                FriendListScreen.loaded = true;
                FriendListScreen.currentList = list;
                if (FriendListScreen.mode2 == 1) {
                    FriendScreen.getInstance();
                    FriendScreen.requestFriend(FriendScreen.selectedPlayer);
                }
                else if (FriendListScreen.mode2 == 2) {
                    FriendListScreen.loaded = false;
                    gCanvas.showPleaseWait();
                    ServerRequests.getInstance().sendByteValue(1);
                }
                else if (gCanvas.currentScreen != this) {
                    this.enter();
                }
                FriendListScreen.mode2 = 0;
                break;

            default:
                break;
        }

        FriendListScreen.friends = null;
        FriendListScreen.friends = list;
        // Slot cleanup applies to the Unit2 layouts; state 5 rows are AnimatedEntity and are left
        // alone.
        if (this.state != 5) {
            for(int index = 0; index < FriendListScreen.friends.size(); index++) {
                Unit2 entry = (Unit2) FriendListScreen.friends.elementAt(index);
                entry.removeDeadSlots();
                entry.sortSlots();
            }
        }

        // The selection goes back to the first row, and refresh recomputes the scroll bounds for
        // the new row count.
        this.selectedIndex = 0;
        this.refresh();
    }


    /**
     * Linear search of currentList for the first Unit2 with this id; null if none matches.
     * currentList must be non-null, which holds only once a state-0 list has been applied.
     */
    public static Unit2 findById(int id) {
        int size = FriendListScreen.currentList.size();
        int index = 0;
        while(index < size) {
            Unit2 entry = (Unit2) FriendListScreen.currentList.elementAt(index);
            if(entry.id == id) {
                return entry;
            }

            ++index;
        }

        return null;
    }

    /**
     * parseList and enter compare the current screen against this instance to tell whether the
     * list is already showing.
     */
    public static FriendListScreen getInstance() {
        if(FriendListScreen.instance == null) {
            FriendListScreen.instance = new FriendListScreen();
        }

        return FriendListScreen.instance;
    }

    /**
     * Drops the cached friend list packet and currentList, so the next open sends a server request
     * again.
     */
    public static void reset() {
        FriendListScreen.cache.remove(FriendListScreen.listKey);
        FriendListScreen.currentList = null;
    }

    /**
     * Restores the Close command and recomputes the scroll layout; friends must be non-null here.
     */
    private void refresh() {
        this.rightCommand = this.closeButton;
        this.layoutList();
    }

    @Override
    public final void tick() {
        super.tick();
    }

    /**
     * A confirmed pick of the row that is already selected runs the center command; a pick of any
     * other row only selects it. Every call restarts the text scroll pause, and an out-of-range
     * index leaves the selection unchanged.
     */
    @Override
    public final void setMode(int index, boolean confirm) {
        if(confirm && (index == this.selectedIndex) && (this.centerCommand != null)) {
            this.centerCommand.handler.tick();
        }

        this.scrollOffset = -20;
        if((index < 0) || (index >= FriendListScreen.friends.size())) {
            return;
        }

        this.selectedIndex = index;
    }

    /**
     * Draws the return screen underneath, then the panel, then the visible rows offset by the
     * scroll position, then the scroll bar.
     */
    @Override
    public final void render(DrawHelper graphics) {
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        this.returnScreen.drawOverlay(graphics);
        TabbedPopup.getInstance().render(graphics);
        // Moves the origin below the panel header: headerHeight plus 45 scaled pixels.
        graphics.translate(0, headerHeight + (BaseScreen.scale * 35) + (BaseScreen.scale * 10));
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        // First visible row; at scroll 100 with rowHeight 40 it is row 2.
        int row = (ScrollGrid.savedScrollX / this.rowHeight);
        if(row < 0) {
            row = 0;
        }

        // Rows that fit below 40 scaled pixels, plus the first row plus one, clamped to the list
        // size. For example, height 320 at scale 1 gives 280/40 = 7, so with first row 2 the last
        // is 10.
        int lastRow = ((((gCanvas.height - (BaseScreen.scale * 40)) / this.rowHeight) + row) + 1);
        if(lastRow > FriendListScreen.friends.size()) {
            lastRow = FriendListScreen.friends.size();
        }

        // State 5 rows: an icon and name on top, the title below.
        if(this.state == 5) {
            // rowY is in list coordinates. Each row translates up by the scroll for drawing and
            // back afterwards.
            int rowY = (row * this.rowHeight) - 5;
            while(row < lastRow) {
                DrawHelper.clipRect(BaseScreen.scale * 24, -5, TabbedPopup.getInstance().width - (BaseScreen.scale * 8), TabbedPopup.getInstance().height - (BaseScreen.scale * 30));
                graphics.translate(0, -ScrollGrid.savedScrollX);
                AnimatedEntity entry = (AnimatedEntity) FriendListScreen.friends.elementAt(row);
                int textShift = 0;
                // Only the selected row gets the highlight box and text scrolling, and only while
                // visible is false.
                if(!this.visible && row == this.selectedIndex) {
                    TabbedPopup.drawDisabledBox(graphics, BaseScreen.scale * 25, (BaseScreen.scale * 2) + rowY, gCanvas.width - (BaseScreen.scale * 50), this.rowHeight - 4);
                    // scroll the selected row's text when it is wider than the panel
                    if(entry.limit > (TabbedPopup.getInstance().width - 40)) {
                        this.scrollOffset += 2;
                        // With a 300-pixel title in a 200-pixel panel, the offset runs to 140 and
                        // then jumps back to -20.
                        if(this.scrollOffset > (entry.limit - (TabbedPopup.getInstance().width - 40))) {
                            this.scrollOffset = -20;
                        }
                    }

                    textShift = this.scrollOffset;
                    // Negative offsets are the pause before scrolling and are drawn with no shift.
                    if(this.scrollOffset < 0) {
                        textShift = 0;
                    }
                }

                int iconWidth = 0;
                // Icon width is the bitmap's height plus 4 pixels of padding; with no bitmap, the
                // name starts at 30 scaled pixels.
                if(DataStore.getBitmap(((short) entry.position)) != null) {
                    iconWidth = DataStore.getBitmap(((short) entry.position)).getHeight() + 4;
                }

                DataStore.drawIcon(graphics, entry.position, (BaseScreen.scale * 30) + (iconWidth / 2), (this.rowHeight / 2) + rowY - (BaseScreen.scale * 14) + (TextRenderer.blackText.getLineHeight() / 2), 3);
                TextRenderer.blackText.drawText(graphics, entry.name, (BaseScreen.scale * 30) + iconWidth, (this.rowHeight / 2) + rowY - (BaseScreen.scale * 12), 0);
                // The title moves left by textShift, which makes it scroll.
                TextRenderer.blackPlainText.drawText(graphics, entry.title, (BaseScreen.scale * 30) - textShift, (BaseScreen.scale * 3) + (this.rowHeight / 2) + rowY, 0);
                rowY += this.rowHeight;
                graphics.translate(0, ScrollGrid.savedScrollX);
                ++row;
            }
        }
        else if(this.state == 6 || this.state == 0) {
            try {
                int rowY = (this.rowHeight * row) - 5;
                while(row < lastRow) {
                    DrawHelper.clipRect(BaseScreen.scale * 24, -5, TabbedPopup.getInstance().width - (BaseScreen.scale * 8), TabbedPopup.getInstance().height - (BaseScreen.scale * 30));
                    graphics.translate(0, -ScrollGrid.savedScrollX);
                    Unit2 entry = (Unit2) FriendListScreen.friends.elementAt(row);
                    int textShift = 0;
                    if(!this.visible && row == this.selectedIndex) {
                        TabbedPopup.drawDisabledBox(graphics, (BaseScreen.scale * 25), (BaseScreen.scale * 2) + rowY, gCanvas.width - (BaseScreen.scale * 50), (BaseScreen.scale * 36));
                        int labelWidth = TextRenderer.blackPlainText.measureWidth(entry.label);
                        // scroll the selected row's label when it is wider than the panel
                        if(labelWidth > (TabbedPopup.getInstance().width - ((BaseScreen.scale - 1) * 30 + 57))) {
                           this.scrollOffset += 2;
                           // At scale 1 the label area is the panel width minus 57, so a 250-pixel
                           // label in a 200-pixel panel scrolls up to 107.
                           if(this.scrollOffset > (labelWidth - (TabbedPopup.getInstance().width - ((BaseScreen.scale - 1) * 30 + 57)))) {
                               this.scrollOffset = -20;
                           }
                        }

                        textShift = this.scrollOffset;
                        if(this.scrollOffset < 0) {
                            textShift = 0;
                        }
                    }

                    // The preview is anchored 5 scaled pixels above the bottom of its row.
                    entry.drawPreview(graphics, (BaseScreen.scale * 45) + ((BaseScreen.scale - 1) * 20), this.rowHeight + rowY - (BaseScreen.scale * 5), false);
                    int iconShift = 0;
                    // An effect id other than -1 draws the icon and shifts the name right by twice
                    // 6 scaled pixels.
                    if(entry.effectId != -1) {
                        iconShift = (BaseScreen.scale * 6);
                        DataStore.drawIcon(graphics, entry.effectId, (BaseScreen.scale * 60) + (iconShift << 1) + ((BaseScreen.scale - 1) * 30) - (BaseScreen.scale * 7), (this.rowHeight / 2) + rowY - (BaseScreen.scale * 14) + (TextRenderer.blackText.getLineHeight() / 2), 3);
                    }

                    // Text is clipped to start at x 60 plus 30 per scale step above 1. At scale 1
                    // this equals the name's x when there is no effect icon.
                    DrawHelper.clipRect(((BaseScreen.scale - 1) * 30) + 60, ScrollGrid.savedScrollX, TabbedPopup.getInstance().width - (((BaseScreen.scale - 1) * 30) + 47), TabbedPopup.getInstance().height - (BaseScreen.scale * 30));
                    TextRenderer.blackText.drawText(graphics, entry.name, (iconShift << 1) + (BaseScreen.scale * 60) + ((BaseScreen.scale - 1) * 30), (this.rowHeight / 2) + rowY - (BaseScreen.scale * 12), 0);
                    TextRenderer.blackPlainText.drawText(graphics, entry.label, (BaseScreen.scale * 60) - textShift + ((BaseScreen.scale - 1) * 30), (this.rowHeight / 2) + rowY + (BaseScreen.scale * 3), 0);
                    rowY += this.rowHeight;
                    graphics.translate(0, ScrollGrid.savedScrollX);
                    ++row;
                }
            }
            catch(Exception e) {
            }
        }

        // Scroll bar 30 scaled pixels in from the right edge.
        ProgressBar.getInstance().draw(graphics, gCanvas.width - (BaseScreen.scale * 30), 0);
        super.render(graphics);
    }

    /**
     * With no currentList, only shows a wait message and sends the MessageSender2 request.
     * Otherwise, replays the cached friend list packet through openCached and enters. withSelect
     * installs a select command that SelectFriendAction runs on the chosen row.
     */
    public final void open(boolean withSelect) {
        this.state = 0;
        if(FriendListScreen.currentList == null) {
            gCanvas.showPleaseWait();
            MessageSender2.getInstance().sendCancel();
        }
        else {
            this.returnScreen = gCanvas.currentScreen;
            this.openCached(FriendListScreen.listKey);
            this.enter();
        }

        // refresh calls layoutList, which reads friends; friends starts as an empty Vector.
        this.refresh();
        // The select command is set after any replay, so it replaces the messaging command that
        // parseList set. pendingSelect keeps the next parse from replacing it again.
        if(withSelect) {
            this.pendingSelect = true;
            this.centerCommand = new MenuItem("select", new SelectFriendAction(this));
        }
    }

    /**
     * Reads a list packet: title, target id, list type, action type, rows and menu entries.
     */
    public final void parseList(byte[] data, String key) {
        String[] menuLabels = null;
        byte[] menuIds = null;
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        // Saved so the catch can restore the layout when a read fails.
        int previousState = this.state;
        try {
            String listTitle = input.readUTF();
            int targetId = input.readInt();
            byte listType = input.readByte();
            byte actionType = input.readByte();
            short rowCount = input.readShort();
            Vector rows = new Vector();
            int index;
            // List type 0 gives AnimatedEntity rows (short icon position, name, title). Any other
            // type gives Unit2 rows (slot count byte, that many short item ids, int id, short
            // effect id, name, label).
            if(listType == 0) {
                this.state = 5;
                index = 0;
                while(index < rowCount) {
                    AnimatedEntity row = new AnimatedEntity();
                    row.position = input.readShort();
                    row.name = input.readUTF();
                    row.title = input.readUTF();
                    // The title width is measured once here so render can decide whether the title
                    // needs scrolling.
                    row.limit = TextRenderer.blackPlainText.measureWidth(row.title);
                    rows.addElement(row);
                    ++index;
                }
            }
            else {
                this.state = 6;
                index = 0;
                while(index < rowCount) {
                    Unit2 row = new Unit2();
                    row.rank = 0;
                    byte slotCount = input.readByte();
                    row.slots = new Vector();
                    int slotIndex = 0;
                    while(slotIndex < slotCount) {
                        NamedItem slot = new NamedItem(input.readShort());
                        row.addSlot(slot);
                        ++slotIndex;
                    }

                    row.id = input.readInt();
                    row.effectId = input.readShort();
                    row.name = input.readUTF();
                    row.label = input.readUTF();
                    rows.addElement(row);
                    ++index;
                }
            }

            // Menu entries follow the rows: a count byte, then an action id byte and a label for
            // each entry. A count of 0 or below leaves no Menu command.
            byte menuCount = input.readByte();
            if(menuCount > 0) {
                menuLabels = new String[menuCount];
                menuIds = new byte[menuCount];
                int menuIndex = 0;
                while(menuIndex < menuCount) {
                    menuIds[menuIndex] = input.readByte();
                    menuLabels[menuIndex] = input.readUTF();
                    ++menuIndex;
                }
            }

            // The friend list key overrides the type-based state with 0, which turns on the
            // currentList and mode2 handling in applyState.
            if(key.equals(FriendListScreen.listKey)) {
                this.state = 0;
            }

            // Rows go to the shared instance, with the screen showing now as the candidate return
            // screen.
            FriendListScreen.getInstance().applyState(this.state, rows, gCanvas.currentScreen);
            this.title = listTitle;
            // Entered again after the title is set, because applyState may already have entered
            // using the previous title. A friend list loaded for a follow-up stays hidden.
            if(this.state != 0 || gCanvas.currentScreen == FriendListScreen.getInstance()) {
                FriendListScreen.getInstance().enter();
            }
            // Menu keeps the list's target id and action type, so each menu entry sends them with
            // its own action id.
            this.leftCommand = null;
            if(menuCount > 0) {
                this.leftCommand = new MenuItem("Menu", new MenuAction(this, key, menuLabels, targetId, actionType, menuIds));
            }

            // A pending select keeps the command open set. Otherwise the friend list gets
            // messaging and other lists get a DefaultRowAction.
            if(!this.pendingSelect) {
                if(key.equals(FriendListScreen.listKey)) {
                    this.centerCommand = new MenuItem("messaging", new MessagingAction(this));
                }
                else {
                    this.centerCommand = new MenuItem("", new DefaultRowAction(this, targetId, actionType));
                }
            }

            this.pendingSelect = false;
        }
        catch(IOException e) {
            // All reads happen before applyState, so a failed read leaves the previous rows and
            // commands in place.
            this.state = previousState;
            e.printStackTrace();
        }
    }

    /**
     * Replays a cached packet through parseList. Returns false, after closing any dialog, when
     * nothing is cached under key.
     */
    public final boolean openCached(String key) {
        byte[] data = (byte[]) FriendListScreen.cache.get(key);
        gCanvas.closeDialog();
        if(data == null) {
            return false;
        }

        this.parseList(data, key);
        return true;
    }

    /**
     * Resets the selection and the Close command, captures the return screen when arriving from
     * elsewhere, sizes the panel with the current title, then recomputes the scroll layout after
     * the base enter.
     */
    @Override
    public final void enter() {
        this.selectedIndex = 0;
        this.rightCommand = this.closeButton;
        if(gCanvas.currentScreen != FriendListScreen.getInstance()) {
            this.returnScreen = gCanvas.currentScreen;
        }

        this.drawTitle();
        super.enter();
        this.layoutList();
    }

    public final void layoutList() {
        int screenHeight = gCanvas.height;
        // Scroll content is rows times rowHeight. The viewport is the panel height minus 5 and
        // minus minHeight plus twice margin. friends must be non-null here.
        ProgressBar.getInstance().reset(TabbedPopup.getInstance().height - 5 - (TabbedPopup.minHeight + this.margin * 2), FriendListScreen.friends.size() * this.rowHeight, ScrollGrid.savedScrollX);
        // Camera cells are one row tall and the screen width minus 40 wide, one cell per row,
        // starting 20 pixels in and below the panel header.
        gCanvas.cameraState.setup(20, TabbedPopup.minHeight + 20 + this.margin, gCanvas.width - 40, this.rowHeight, gCanvas.width - 40, FriendListScreen.friends.size() * this.rowHeight, gCanvas.width - 40, TabbedPopup.getInstance().height - 5 - (TabbedPopup.minHeight + this.margin * 2), FriendListScreen.friends.size());
    }

    /**
     * Sizes the panel to the screen minus 40 and 60 scaled pixels, with the current title. The
     * scroll layout is recomputed only when friends exists, since layoutList reads its size.
     */
    public final void drawTitle() {
        TabbedPopup.getInstance().initialize(this.title, gCanvas.width - (BaseScreen.scale * 40), gCanvas.height - (BaseScreen.scale * 60), 1);
        if(FriendListScreen.friends != null) {
            this.layoutList();
        }
    }

    /**
     * Opens a chat with the selected Unit2 row and gives the chat returnScreen as its child
     * screen. An out-of-range selection does nothing.
     */
    protected final void openSelected() {
        if((this.selectedIndex >= 0) && (this.selectedIndex < FriendListScreen.friends.size())) {
            Unit2 entry = (Unit2) FriendListScreen.friends.elementAt(this.selectedIndex);
            ChatScreen.getInstance().openChat(entry.id, entry.name);
            ChatScreen.getInstance().setChildScreen(this.returnScreen);
        }
   }

    /**
     * Keeps the screen underneath updating while the list is shown, and moves the scroll bar to
     * the current scroll position.
     */
    @Override
    public final void updateScreen() {
        this.returnScreen.updateScreen();
        ProgressBar.getInstance().setProgress(ScrollGrid.savedScrollX, ScrollGrid.scrollX);
    }
}
