package screen;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.BaseElement;
import unnamed.DrawHelper;
import unnamed.GameSender;
import unnamed.GameStrings;
import unnamed.MenuItem;
import unnamed.NamedItem;
import unnamed.SpriteFrames;
import unnamed.TabbedPopup;

/**
 * Avatar creation, which CityMapScreen opens instead of the city map while the account has no
 * avatar. The first row picks the gender; each further row picks, for one slot type, one of the
 * free catalogue items (no coin or gold price) of that gender, and the choice is put on the
 * player at once. "finish" sends the gender and the worn items (-35); the server's answer comes
 * back through setStatus.
 */
public final class CharacterCreator extends BaseScreen {
    private static CharacterCreator instance;

    /** The slot types offered, one row each after the gender row. */
    private static final int[] SLOT_TYPES = {10, 20, 30, 40, 50};

    /** Element ids (Integer) of the free items per slot type; rows without any are not shown. */
    private Vector[] choices;
    private int[] selected;
    /** 0 is the gender row, r + 1 the row of SLOT_TYPES[r]. */
    private int row;

    public static CharacterCreator getInstance() {
        if (instance == null) {
            instance = new CharacterCreator();
        }
        return instance;
    }

    public CharacterCreator() {
        this.centerCommand = new MenuItem("finish", new CreateAvatarAction(this));
    }

    /**
     * The server's answer to the creation request: on success the account has its avatar and the
     * city map is entered; otherwise the player may choose again.
     */
    public static void setStatus(boolean created) {
        gCanvas.closeDialog();
        if (created) {
            GameMidlet.gameState.loggedIn = 1;
            instance = null;
            CityMapScreen.getInstance().enter();
        } else {
            gCanvas.showMessage("cannot create your character, please choose again.");
        }
    }

    @Override
    public final void enter() {
        this.row = 0;
        this.buildChoices();
        super.enter();
    }

    /**
     * Collects the free items of the current gender for every slot type and puts the first of
     * each on the player, in place of what was worn before.
     */
    private void buildChoices() {
        this.choices = new Vector[SLOT_TYPES.length];
        this.selected = new int[SLOT_TYPES.length];
        for (int r = 0; r < SLOT_TYPES.length; r++) {
            this.choices[r] = new Vector();
        }
        byte gender = GameMidlet.gameState.gender;
        for (int i = 0; DataStore.elements != null && i < DataStore.elements.length; i++) {
            BaseElement element = DataStore.elements[i];
            if (element == null || element.dataIndex == -2 || element.bounds[0] != 0 || element.bounds[1] != 0) {
                continue;
            }
            SpriteFrames frames = DataStore.findRecord(i);
            if (frames == null || (frames.frameCount != 0 && frames.frameCount != gender)) {
                continue;
            }
            for (int r = 0; r < SLOT_TYPES.length; r++) {
                if (element.flags == SLOT_TYPES[r]) {
                    this.choices[r].addElement(Integer.valueOf(i));
                }
            }
        }
        GameMidlet.gameState.slots = new Vector();
        for (int r = 0; r < SLOT_TYPES.length; r++) {
            if (this.choices[r].size() > 0) {
                this.wear(r);
            }
        }
        this.layout();
    }

    private void wear(int r) {
        int id = ((Integer) this.choices[r].elementAt(this.selected[r])).intValue();
        GameMidlet.gameState.replaceSlot(new NamedItem((short) id));
    }

    /**
     * Steps the choice of the current row by dir, wrapping at either end.
     */
    private void change(int dir) {
        if (this.row == 0) {
            GameMidlet.gameState.gender = (byte) (GameMidlet.gameState.gender == 0 ? 1 : 0);
            this.buildChoices();
            return;
        }
        int r = this.row - 1;
        int count = this.choices[r].size();
        this.selected[r] = (this.selected[r] + dir + count) % count;
        this.wear(r);
    }

    /**
     * The rows shown: the gender row, then each slot type that has a choice.
     */
    private int rowCount() {
        int count = 1;
        for (int r = 0; r < SLOT_TYPES.length; r++) {
            if (this.choices[r].size() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * The row index (0 gender, r + 1 slot type) of the n-th shown row.
     */
    private int rowAt(int n) {
        if (n == 0) {
            return 0;
        }
        for (int r = 0; r < SLOT_TYPES.length; r++) {
            if (this.choices[r].size() > 0 && --n == 0) {
                return r + 1;
            }
        }
        return -1;
    }

    private int shownIndex(int rowIndex) {
        for (int n = 0; n < this.rowCount(); n++) {
            if (this.rowAt(n) == rowIndex) {
                return n;
            }
        }
        return 0;
    }

    private void layout() {
        TabbedPopup.getInstance().initialize("create character", 150 * scale, 70 * scale + this.rowCount() * spareY + TabbedPopup.minHeight, 1);
    }

    private int rowsTop() {
        return TabbedPopup.getInstance().originY + TabbedPopup.minHeight + 60 * scale;
    }

    /**
     * Sends the creation request: the gender and the codes of the items now worn.
     */
    final void finish() {
        gCanvas.showPleaseWait();
        GameSender.getInstance().sendItemList();
    }

    @Override
    public final void tick() {
        int shown = this.shownIndex(this.row);
        if (gCanvas.consumeKey(8)) {
            this.row = this.rowAt((shown + 1) % this.rowCount());
        } else if (gCanvas.consumeKey(2)) {
            this.row = this.rowAt((shown + this.rowCount() - 1) % this.rowCount());
        } else if (gCanvas.consumeKey(4)) {
            this.change(-1);
        } else if (gCanvas.consumeKey(6)) {
            this.change(1);
        }
        // A tap on a row selects it; on its left or right third it also steps the choice.
        TabbedPopup panel = TabbedPopup.getInstance();
        if (gCanvas.tapped && gCanvas.isPointInRect(panel.originX, this.rowsTop(), panel.width, this.rowCount() * spareY)) {
            int n = (gCanvas.touchY - this.rowsTop()) / spareY;
            if (n >= 0 && n < this.rowCount()) {
                this.row = this.rowAt(n);
                if (gCanvas.touchX < panel.originX + panel.width / 3) {
                    this.change(-1);
                } else if (gCanvas.touchX > panel.originX + panel.width * 2 / 3) {
                    this.change(1);
                }
            }
        }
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
        TabbedPopup panel = TabbedPopup.getInstance();
        panel.render(g);
        DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
        GameMidlet.gameState.drawPreview(g, gCanvas.centerX, this.rowsTop() - 10 * scale, false);
        gCanvas.resetOriginAndClip(g);
        int textY = (spareY - TextRenderer.blackText.getLineHeight()) / 2;
        for (int n = 0; n < this.rowCount(); n++) {
            int rowIndex = this.rowAt(n);
            int y = this.rowsTop() + n * spareY;
            if (rowIndex == this.row) {
                TabbedPopup.drawDisabledBox(g, panel.originX + 6 * scale, y, panel.width - 12 * scale, spareY);
            }
            String label;
            if (rowIndex == 0) {
                label = GameStrings.genders[GameMidlet.gameState.gender == 0 ? 0 : 1];
            } else {
                int r = rowIndex - 1;
                int id = ((Integer) this.choices[r].elementAt(this.selected[r])).intValue();
                label = DataStore.getName(DataStore.getElement(id));
                if (label == null) {
                    label = "" + (this.selected[r] + 1);
                }
            }
            TextRenderer.blackText.drawText(g, label, gCanvas.centerX, y + textY, 2);
            TabbedPopup.drawMarker(g, panel.originX + 12 * scale, y + spareY / 2, 3);
            TabbedPopup.drawMarker(g, panel.originX + panel.width - 12 * scale, y + spareY / 2, 0);
        }
    }
}
