/*
 * Shows a scrollable list of rooms, sorted by a byte value and grouped under header rows, with
 * select, menu and close soft commands. buildList sorts the incoming ByteTriple entries and builds
 * display rows in which a header (kind -1) starts each new value group. It then resets the
 * selection and calls updateLayout. updateLayout sizes the shared tabbed popup and sets up the
 * camera's scrolling from the row count. drawOverlay paints only the rows in view at the current
 * scroll offset. Selecting the current row again fires the center command, whose action calls
 * joinSelected to send that row's kind.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.ResourcePack;
import screen.TextRenderer;

public final class RoomListScreen extends BaseScreen {
  /**
   * Singleton, created on the first getInstance call.
   */
  public static RoomListScreen instance;
  public static FrameImage statSprite;
  /**
   * Used in the popup title by updateLayout.
   */
  public static String roomName;
  private static Bitmap roomBitmap;
  /**
   * Index into rooms, header rows included.
   */
  private int selectedIndex;
  /**
   * Display rows, with header entries of kind -1 before their groups; assigned only by buildList.
   */
  private Vector rooms;
  /**
   * spareY times scale, set by updateLayout.
   */
  private int itemHeight;
  private MenuItem menuCommand = new MenuItem("Menu", new MenuOpenAction(this));
  private MenuItem selectCommand = new MenuItem("select", new SelectRoomAction(this));
  private MenuItem closeCommand = new MenuItem("Close", new CloseMenuAction(this));

  static {
    // Class loading opens the resource pack, loads the room bitmap and a scaled 16-by-16 stat
    // sprite, then clears the pack's instance field.
    ResourcePack.open2("ongame");
    roomBitmap = ResourcePack.loadBitmap("room");
    int i = BaseScreen.scale * 16;
    int j = BaseScreen.scale * 16;
    statSprite = FrameImage.load("stat", i, j);
    ResourcePack.instance = null;
  }

  public RoomListScreen() {
    centerCommand = selectCommand;
    updateLayout();
  }

  // Sorts the entries between the two indices by their value, with the last entry as pivot.
  private static void quickSort(Vector entries, int low, int high) {
    // The loop replaces the right-hand recursion: the left part recurses, then low moves
    // past the pivot. Ranges of zero or one entry end at once.
    while (high - low > 0) {
      byte pivot = ((ByteTriple) entries.elementAt(high)).value;
      int k = low - 1;
      int m = high;
      for (; ; ) {
        k++;
        // The left scan stops on an entry not smaller than the pivot; the pivot at high
        // always stops it.
        if (((ByteTriple) entries.elementAt(k)).value >= pivot) {
          // The right scan moves m down to an entry not larger than the pivot, stopping at index 0
          // at the latest.
          while (m > 0) {
            m--;
            if (((ByteTriple) entries.elementAt(m)).value <= pivot)
              break;
          }
          // Once the scans cross, the pivot moves into slot k, its final place. For values 3,1,2
          // the pivot is 2: entries 0 and 1 swap to give 1,3,2, then k=1 and m=0 cross, and 3 and
          // 2 swap to give 1,2,3.
          if (k >= m) {
            swap(entries, k, high);
            quickSort(entries, low, k - 1);
            low = k + 1;
            break;
          }
          swap(entries, k, m);
        }
      }
    }
  }

  /**
   * Exchanges the two entries in place with setElementAt.
   */
  private static void swap(Vector entries, int first, int second) {
    Object secondEntry = entries.elementAt(second);
    entries.setElementAt(entries.elementAt(first), second);
    entries.setElementAt(secondEntry, first);
  }

  public static RoomListScreen getInstance() {
    if (instance == null)
      instance = new RoomListScreen();
    return instance;
  }

  @Override
  public final void updateScreen() {
  }

  @Override
  public final void tick() {
    super.tick();
  }

  /**
   * Acts as a row tap. When paramBoolean is true and the tapped row is already selected, the
   * center command fires. Any in-range index becomes the selection, and an out-of-range one leaves
   * it unchanged.
   */
  @Override
  public final void setMode(int paramInt, boolean paramBoolean) {
    int i = this.selectedIndex;
    if ((paramBoolean) && (i == paramInt) && (centerCommand != null)) {
      Tickable localTickable = centerCommand.handler;
      localTickable.tick();
    }
    i = this.rooms.size();
    if ((paramInt >= 0) && (paramInt < i))
      this.selectedIndex = paramInt;
  }

  @Override
  public final void render(DrawHelper canvas) {
    // The overlay is drawn before the base screen's own rendering.
    drawOverlay(canvas);
    super.render(canvas);
  }

  // Sorts the rooms and inserts a header row before each new value group.
  public final void buildList(Vector paramVector) {
    this.rooms = new Vector();
    int i = paramVector.size() - 1;
    // Sorts the caller's vector in place.
    quickSort(paramVector, 0, i);
    int j = 0;
    // Starting at -1 gives the first entry a header whenever its value is 0 or more.
    byte previous = -1;
    while (j < paramVector.size()) {
      ByteTriple localByteTriple = (ByteTriple) paramVector.elementAt(j);
      byte value = localByteTriple.value;
      // A value equal to previous joins the current group without a new header.
      if (previous < value) {
        this.rooms.addElement(new ByteTriple((byte) -1, (byte) 0, (byte) 0, value));
      } else {
        value = previous;
      }
      int k;
      // Walks back to the last header or the last entry whose kind is not larger, keeping rooms
      // ordered by kind within a group. For example, with header H and room 5 present, room 3 is
      // inserted at index 1, giving H,3,5.
      for (k = this.rooms.size() - 1; k > 0; k--) {
        ByteTriple localByteTriple1 = (ByteTriple) this.rooms.elementAt(k);
        if (localByteTriple1.kind == -1 || localByteTriple1.kind <= localByteTriple.kind)
          break;
      }
      k++;
      this.rooms.insertElementAt(localByteTriple, k);
      j++;
      previous = value;
    }
    // Selection returns to the top row and the layout is recomputed for the new row count.
    this.selectedIndex = 0;
    updateLayout();
  }

  @Override
  public final void drawOverlay(DrawHelper canvas) {
    // The list and popup are drawn only while no other popup is open.
    gCanvas.menuState.drawScene(canvas);
    gCanvas.resetOriginAndClip(canvas);
    if (gCanvas.popup == null) {
      TabbedPopup.getInstance().render(canvas);
      gCanvas.resetOriginAndClip(canvas);
      // Moves the origin below the popup's header area, then clips to the list area.
      canvas.translate(TabbedPopup.getInstance().originX,
          TabbedPopup.getInstance().originY + TabbedPopup.minHeight + margin);
      DrawHelper.clipRect(0, scale * 1, TabbedPopup.getInstance().width,
          TabbedPopup.getInstance().height - (TabbedPopup.minHeight + margin * 2));
      // savedScrollX serves as the vertical scroll offset here.
      canvas.translate(0, -scrollGrid.savedScrollX);
      int top = scale * 4;
      int textOffset = (spareY - TextRenderer.blackText.getLineHeight()) / 2;
      // First row in view, for example offset 90 with spareY 30 gives row 3.
      int row = scrollGrid.savedScrollX / spareY;
      if (row < 0) {
        row = 0;
      }
      // Rows that fit the canvas height less a scaled 40-unit band, plus one partial row, capped
      // at the row count.
      int last = (gCanvas.height - scale * 40) / spareY + row + 1;
      int end = last > this.rooms.size() ? this.rooms.size() : last;
      int y = spareY * row + top;
      for (; row < end; row++) {
        // The selection box is drawn only while visible is false.
        if (!visible && row == this.selectedIndex) {
          TabbedPopup.drawDisabledBox(canvas, scale * 5, y, gCanvas.width - scale * 50, spareY);
        }
        ByteTriple localByteTriple = (ByteTriple) this.rooms.elementAt(row);
        if (localByteTriple.kind == -1) {
          // header row
          TextRenderer.blackText.drawText(canvas, GameStrings.roomRules[localByteTriple.value],
              scale * 15, y + scale * 1, 0);
          TabbedPopup.drawStyledRect(scale * 4, scale * 17 + y, gCanvas.width - scale * 48, scale * 1,
              -10048939, canvas);
          // A header row moves y down by spareY plus one scale unit, and a room row by spareY
          // alone.
          y = spareY + scale * 1 + y;
        } else {
          DrawHelper.drawBitmapAligned(roomBitmap, scale * 13, spareY / 2 + y,
              DrawHelper.VCENTER | DrawHelper.HCENTER);
          TextRenderer.blackText.drawText(canvas, "room " + (int) localByteTriple.kind,
              scale * 29, y + textOffset, 0);
          // Only flags 0 to 2 draw a stat frame.
          if ((localByteTriple.flag >= 0) && (localByteTriple.flag <= 2)) {
            statSprite.drawFrameAt(localByteTriple.flag, TabbedPopup.getInstance().width - 35, y, 3,
                canvas);
          }
          y = spareY + y;
        }
      }
    }
    gCanvas.resetOriginAndClip(canvas);
  }

  @Override
  public final void enter() {
    // Each entry resets the selection and binds select, menu and close to the center, left and
    // right commands.
    super.enter();
    selectedIndex = 0;
    centerCommand = selectCommand;
    leftCommand = menuCommand;
    rightCommand = closeCommand;
    updateLayout();
  }

  /**
   * The popup and camera are configured only when this screen is current; otherwise only
   * itemHeight is set.
   */
  public final void updateLayout() {
    int i = spareY;
    i *= scale;
    itemHeight = i;
    i = gCanvas.height;
    int j = itemHeight;
    int k = gCanvas.width;
    if (gCanvas.currentScreen == this) {
      String str1 = "room  " + roomName;
      int m = gCanvas.width - 40;
      int n = gCanvas.height - 20 - defaultHeight;
      int i1 = 5;
      n -= i1;
      TabbedPopup.getInstance().initialize(str1, m, n, 1);
      i1 = TabbedPopup.getInstance().originX;
      int i2 = 20;
      i = TabbedPopup.getInstance().originY + i2;
      j = TabbedPopup.getInstance().width;
      k = itemHeight;
      n = TabbedPopup.getInstance().width;
      // Total content height, for example 10 rows at itemHeight 60 give 600.
      int i3 = rooms.size() * itemHeight;
      int i4 = TabbedPopup.getInstance().width;
      int i5 = TabbedPopup.getInstance().height;
      int i6 = TabbedPopup.minHeight;
      int i7 = 6;
      // Viewport height is the popup height less its header and 6, then less twice the margin.
      i5 -= i6 + i7;
      i7 = margin << 1;
      int i8 = rooms.size();
      gCanvas.cameraState.setup(i1, i, j, k, n, i3, i4, i5 - i7, i8);
    }
  }

  /**
   * Sends the selected row's kind through MessageSender2's sendCode and shows a please-wait
   * notice.
   */
  protected final void joinSelected() {
    Object localObject1 = rooms;
    int i = selectedIndex;
    Object localObject2 = ((Vector) localObject1).elementAt(i);
    ByteTriple localByteTriple = (ByteTriple) localObject2;
    byte b1 = localByteTriple.kind;
    // header rows are not rooms
    if (b1 != -1) {
      MessageSender2.getInstance().sendCode(b1);
      gCanvas.showPleaseWait();
    }
  }
}
