/*
 * Shows a full-screen grid menu that slides up over the previous screen. It displays one tab of
 * MenuItems at a time in rows of five cells and can open a quantity panel (0 to 99) with a price
 * line. Most state is static and shared through the getInstance singleton. open must run first to
 * supply the tab vectors; refreshTab then sizes the grid, sets selectedIndex to 0 and configures
 * gCanvas.cameraState. tick turns keys, taps and drags into selection, tab or amount changes, and
 * updateSelection makes the selected item the center command. render draws the earlier screen, tab
 * bar, cells, items, messages and quantity panel.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.FrameRegistry;
import screen.TextRenderer;

/**
 * 网格菜单屏幕 - 完整网格界面
 * 支持标签页切换，网格物品显示，数量选择，价格格式化，留言显示
 */
public final class GridMenu
    extends BaseScreen {
  /**
   * Static but assigned by the constructor, so these sizes come from the most recently built
   * instance.
   */
  public static int panelWidth; // 面板宽度
  public static int cellSize; // 格子大小
  public static int tabIndex; // 当前标签页索引
  /**
   * Set by enter. render and updateScreen draw and update this screen underneath the menu, so
   * enter must run before them.
   */
  public static BaseScreen screenRef; // 进入前的屏幕引用

  /**
   * Five for a tab that has an item vector and one for a tab shown through fallbackTabs. Edge
   * tests in tick use it.
   */
  private static int columns = 5; // 网格列数
  /**
   * Five when the tab has at least 15 items and compact is off, otherwise two. In two-row mode,
   * messages are listed under the grid instead of in a bubble.
   */
  private static int visibleRows = 5; // 可视行数
  public static int selectedIndex = 0; // 当前选中索引
  /**
   * While true, left and right in tick change the amount instead of moving the selection.
   */
  public static boolean active = false; // 数量选择面板是否打开
  private static int amount = 0; // 当前数量选择 (0-99)

  /**
   * Holds AnimatedEntity entries, each carrying the text and its blackText width. hide empties it.
   */
  private static Vector messages = new Vector(); // 留言消息队列
  public static GridMenu instance;
  public static boolean dirty2 = false; // 需要重新更新
  private static int tooltipWidth = 0; // 价格标签宽度
  private static String tooltipText = "";

  /**
   * Starts below the screen in enter and is halved toward 0 each frame in updateScreen.
   */
  private int offsetY; // Y 偏移（进入动画）
  public Vector[] tabs; // 标签页内容数组
  private Vector fallbackTabs; // 备用标签内容 (当 tabs[tabIndex] 为 null 时显示)
  /**
   * Holds one left-command vector per tab, parallel to tabs by item index. updateScreen reads the
   * entry at selectedIndex.
   */
  Vector[] tabItems; // 每个标签页的菜单项数组
  private static String[] tabNames;
  private static int tabCount; // 标签页数量
  private static int panelX;
  private static int panelY;
  private static int rowCount; // 总行数
  private static int panelHeight; // 面板高度
  /**
   * Stored in whole seconds. render shows the bubble only once at least one second has passed
   * since this value.
   */
  private int lastTouchTime = 0; // 上次选择变化时间（秒，用于延迟显示留言气泡）
  public boolean compact = false; // 紧凑模式（只显示两行）
  private int bubbleWidth = scale * 80; // 留言气泡宽度

  /**
   * The panel is five cells plus 11*scale wide and six cells plus 10*scale tall, which leaves room
   * for the tab bar. For example, scale 2 gives cellSize 60, width 322 and height 380. The sizes
   * must be set before updatePanelPosition centers the panel on them.
   */
  public GridMenu() {
    this.cellSize = 30 * scale;
    this.panelWidth = 5 * this.cellSize + scale * 11;
    this.panelHeight = 6 * this.cellSize + scale * 10;
    updatePanelPosition();
    this.rightCommand = new MenuItem("Close", new GridMenuCloseAction(this));
    this.centerCommand = new MenuItem("select", new GridMenuUpdateAction(this));
  }

  /** 触发当前选中项并刷新选择 */
  static void refresh(GridMenu menu) {
    // Does nothing when selectedIndex is past the end of the current tab. Otherwise it runs that
    // item's handler and then refreshes the center command.
    if (selectedIndex < menu.tabs[tabIndex].size()) {
      ((MenuItem) menu.tabs[tabIndex].elementAt(selectedIndex)).handler.tick();
      menu.updateSelection();
    }
  }

  /** 清空每个标签页的菜单项数组 */
  static void clearTabItems(GridMenu menu, Vector[] items) {
    menu.tabItems = null;
  }

  /** 添加留言消息 */
  public static void addMessage(String msg) {
    // A null message is skipped. The width is measured once here so that render can scroll entries
    // wider than their area.
    if (msg != null) {
      messages.addElement(new AnimatedEntity(msg,
                                             TextRenderer.blackText.measureWidth(msg)));
    }
  }

  /** 获取单例实例 */
  public static GridMenu getInstance() {
    // The instance is built on the first call. Later calls return the same object, whose sizes use
    // scale and the canvas center as they were at that time.
    if (instance == null)
      instance = new GridMenu();
    return instance;
  }

  /** 调整数量（delta 为 +1/-1，超出 0-99 时循环）*/
  private void changeAmount(int delta) {
    // The value wraps at both ends: 0 minus 1 gives 99, and 99 plus 1 gives 0.
    amount += delta;
    if (amount < 0)
      amount = 99;
    if (amount > 99)
      amount = 0;
    // The price text depends on amount, so both the selection and the tooltip are recomputed.
    updateSelection();
    updateTooltip();
  }

  /** 更新面板位置（居中） */
  public static void updatePanelPosition() {
    // Centers the panel on the canvas using the static width and height.
    panelX = gCanvas.centerX - (panelWidth / 2);
    panelY = gCanvas.centerY - (panelHeight / 2);
  }

  /** 获取当前选择数量 */
  public static int getQuantity() {
    return amount;
  }

  /** 打开数量选择面板 */
  public static void askQuantity() {
    // amount is not reset, so the panel reopens with the last chosen amount.
    active = true;
    updateTooltip();
  }

  /** 检查数量选择面板是否打开 */
  public static boolean isQuantitySet() {
    return active;
  }

  /** 清空留言，数量选择打开时刷新价格 */
  public static void hide() {
    // Clearing messages also ends any bubble or message list that render shows.
    dirty2 = false;
    messages.removeAllElements();
    if (active)
      updateTooltip();
  }

  /** 更新价格标签显示 */
  private static void updateTooltip() {
    // Tab 1 reads its price pair from iconList offsets and other tabs from the crop items prices[0]
    // and [1]. selectedIndex must be valid in whichever list applies.
    if (tabIndex == 1) {
      // The icon's offsetX and offsetY act as the two price components, each multiplied by amount.
      MapIcon icon = (MapIcon) FrameRegistry.iconList.elementAt(selectedIndex);
      tooltipText = gCanvas.formatPrice(icon.offsetX * amount,
                                           icon.offsetY * amount, true);
    }
    else {
      tooltipText = gCanvas.formatPrice(
          amount * FrameRegistry.items[selectedIndex].prices[0],
          amount * FrameRegistry.items[selectedIndex].prices[1], true);
    }
    // The width is the text width plus 16, with a minimum of 86. For example, text 50 wide gives
    // 66, which is raised to 86.
    tooltipWidth = TextRenderer.blackText.measureWidth(tooltipText) + 16;
    if (tooltipWidth < 86) {
      tooltipWidth = 86;
    }
  }

  /** 更新当前选中的菜单项 */
  final void updateSelection() {
    // The lookup runs in order: first the item at selectedIndex in the tab, then the fallbackTabs
    // entry indexed by tab (not by selection), then no command. When the fallback entry is null,
    // centerCommand keeps its earlier value.
    if (tabs[tabIndex] != null && selectedIndex < tabs[tabIndex].size()) {
      this.centerCommand = (MenuItem) tabs[tabIndex].elementAt(selectedIndex);
    }
    else if (fallbackTabs != null && tabIndex < fallbackTabs.size()) {
      MenuItem fallbackItem = (MenuItem) fallbackTabs.elementAt(tabIndex);
      if (fallbackItem != null) {
        this.centerCommand = fallbackItem;
      }
    }
    else {
      this.centerCommand = null;
    }
    dirty2 = true;
    // Restarts the one-second delay before render shows the message bubble.
    lastTouchTime = (int) (System.currentTimeMillis() / 1000L);
  }

  /** 主循环 - 处理用户输入 */
  @Override
  public final void tick() {
    if (active) {
      // 左右调整数量
      if (gCanvas.consumeKey(4 /* KEY_LEFT */)) {
        changeAmount( -1);
      }
      else if (gCanvas.consumeKey(6)) { // KEY_RIGHT
        changeAmount(1);
      }
      if (gCanvas.tapped && !gCanvas.dragged) {
        // itemX and itemY are the selected cell's column offset and the top of the row below it;
        // the quantity panel sits there. For example, index 7 with cellSize 60 gives 120 and 120.
        int itemX = selectedIndex % columns * cellSize;
        int itemY = (selectedIndex / columns + 1) * cellSize;

        // 检查点击是否在物品区域内（用于调整数量）
        if (gCanvas.isTouchIn(panelX + itemX + scale * 5 +
                              cellSize / 2 - scale * 43 - 5,
                              panelY + itemY,
                              scale * 86 + 10,
                              scale * 80) &&
            (MathUtil.abs(gCanvas.touchY - (itemY + scale * 65))
             <= 30 ||
             gCanvas.scale == 2)) {
          // deltaX is measured from the cell's horizontal center. More than 15*scale to the right
          // adds 1, more than 15*scale to the left subtracts 1, and a tap in between runs the
          // center command.
          int deltaX = gCanvas.touchX -
                       (itemX + cellSize / 2 + scale * 5 + panelX +
                        scale * 5);
          if (deltaX > scale * 15) {
            changeAmount(1);
          }
          else if (deltaX < scale * -15) {
            changeAmount( -1);
          }
          else {
            if (centerCommand != null) {
              centerCommand.handler.tick();
            }
          }
        }
      }
    }
    else {
      // 处理拖动手势
      if (gCanvas.dragged &&
          MathUtil.abs(gCanvas.touchY - gCanvas.downY) <= 20) {
        // A drag more than 30 pixels to the right presses key 4, and one more than 30 to the left
        // presses key 6, as long as vertical drift is at most 20. Resetting downX lets each
        // further 30 pixels count again.
        if (gCanvas.touchX - gCanvas.downX > 30) {
          gCanvas.keyDown[4] = true;
          gCanvas.downX = gCanvas.touchX;
        }
        else if (gCanvas.downX - gCanvas.touchX > 30) {
          gCanvas.keyDown[6] = true;
          gCanvas.downX = gCanvas.touchX;
        }
      }
      // 网格导航
      if (gCanvas.consumeKey(2 /* KEY_UP */)) {
        // Moving up only happens when the selection is below the first row. cameraState is given
        // the new index in both cases.
        if (tabs[GridMenu.tabIndex] != null &&
            tabs[GridMenu.tabIndex].size() > 0) {
          if (selectedIndex / columns > 0) {
            selectedIndex -= columns;
          }
        }
        gCanvas.cameraState.setIndex(selectedIndex);
        updateSelection();
      }
      else if (gCanvas.consumeKey(4)) { // 左键
        // At the first column, or in a single-column tab, left goes to moveTab(-1). Otherwise it
        // steps one cell.
        if (selectedIndex % columns == 0 || columns == 1) {
          moveTab( -1);
        }
        else {
          selectedIndex--;
        }
        updateSelection();
      }
      else if (gCanvas.consumeKey(6)) { // 右键
        // Column 4 is the last of the five, so right from there goes to moveTab(1).
        if (selectedIndex % columns == 4 ||
            columns == 1) {
          moveTab(1);
        }
        else {
          selectedIndex++;
        }
        updateSelection();
      }
      else if (gCanvas.consumeKey(8)) { // 下键
        // Moving down requires five columns and a next row under rowCount. rowCount is padded up
        // to visibleRows, so the selection can land on an empty cell; updateSelection then falls
        // back.
        if (columns == 5) {
          if (selectedIndex / 5 + 1 < rowCount) {
            selectedIndex += columns;
          }
        }
        gCanvas.cameraState.setIndex(selectedIndex);
        updateSelection();
      }
      // 处理标签栏点击
      if (gCanvas.tapped &&
          gCanvas.isTouchIn(0, panelY - scale * 5, gCanvas.width,
                            scale * 22 + scale * 5)) {
        // The strip tested is the full width and 27*scale tall, starting 5*scale above the panel.
        // A plain tap picks a tab; a drag is read as a swipe.
        if (!gCanvas.dragged) {
          // The hit box spans tabCount + 1 steps from originX. For a tap left of the current tab,
          // the index is (touchX - originX) / itemStep; for example, originX 10, itemStep 40 and
          // touchX 95 give tab 2. tabIndex is set directly, so moveTab, which adds delta only
          // while dragged, just wraps and refreshes.
          if (gCanvas.isTouchIn(TabbedPopup.getInstance().originX,
                                TabbedPopup.getInstance().originY - scale * 5,
                                (tabCount + 1) * TabbedPopup.getInstance().itemStep,
                                scale * 22 + scale * 5)) {
            if (gCanvas.touchX <
                TabbedPopup.getInstance().originX +
                TabbedPopup.getInstance().itemStep * tabIndex) {
              int oldTab = tabIndex;
              tabIndex = (gCanvas.touchX - TabbedPopup.getInstance().originX) /
                         TabbedPopup.getInstance().itemStep;
              moveTab(tabIndex - oldTab);
            }
            else if (gCanvas.touchX >
                     TabbedPopup.getInstance().originX +
                     TabbedPopup.getInstance().itemStep * tabIndex +
                     TabbedPopup.getInstance().contentWidth) {
              // The current tab is drawn contentWidth wide, so tabs to its right are counted from
              // its right edge and then offset by tabIndex + 1.
              int oldTab = tabIndex;
              tabIndex =
                  (gCanvas.touchX -
                   (TabbedPopup.getInstance().originX +
                    TabbedPopup.getInstance().itemStep * tabIndex +
                    TabbedPopup.getInstance().contentWidth)) /
                  TabbedPopup.getInstance().itemStep + tabIndex + 1;
              moveTab(tabIndex - oldTab);
            }
          }
        }
        else {
          // 处理水平滑动切换标签
          int swipeDir = gCanvas.swipeDirection();
          // Swipe direction 1 acts like the left key and -1 like the right key, with the same
          // tab-edge rules.
          if (swipeDir == 1) {
            if (selectedIndex % columns == 0 || columns == 1) {
              moveTab( -1);
            }
            else {
              selectedIndex--;
            }
            updateSelection();
          }
          if (swipeDir == -1) {
            if (selectedIndex % columns == 4 ||
                columns == 1) {
              moveTab(1);
            }
            else {
              selectedIndex++;
            }
            updateSelection();
          }
        }
      }
    }
    super.tick();
  }

  /** 激活指定索引的菜单项（处理外部调用） */
  @Override
  public final void setMode(int index, boolean activate) {
    // Ignored while the quantity panel is open. Picking the index that is already selected runs
    // its command before reselecting it.
    if (!active) {
      if (this.selectedIndex == index && this.centerCommand != null) {
        this.centerCommand.handler.tick();
      }
      this.selectedIndex = index;
      updateSelection();
    }
  }

  /** 绘制菜单界面 */
  @Override
  public final void render(DrawHelper canvas) {
    MathUtil.init();
    // The previous screen is drawn underneath, then the origin and clip are reset, then the panel
    // slid down by offsetY.
    screenRef.drawOverlay(canvas); // 先绘制进入前的屏幕
    gCanvas.resetOriginAndClip(canvas);
    canvas.translate(0, offsetY);
    TabbedPopup.getInstance().render(canvas); // 绘制标签栏

    // Moves the origin to the grid's top-left corner: 5*scale in from the panel edge and 22*scale
    // down, below the tab bar.
    canvas.translate(panelX + scale * 5, panelY + scale * 22);
    if (tabs[tabIndex] != null) {
      DrawHelper.clipRect(0, 0, columns * cellSize,
                               visibleRows * cellSize);
      // savedScrollX is used as a vertical scroll offset for the grid contents.
      canvas.translate(0, -ScrollGrid.savedScrollX);
      // 绘制网格背景
      for (int i = 0; i < rowCount * 5; i++) {
        // Backgrounds are drawn for all rowCount*5 cells, including padding cells with no item.
        TabbedPopup.drawButton(canvas, cellSize * (i % 5),
                        cellSize * (i / 5),
                        cellSize, cellSize);
      }
      // 绘制选中项
      TabbedPopup.drawStyledRect(scale * 3 + selectedIndex % columns * cellSize,
                      selectedIndex / columns * cellSize + scale * 3,
                      cellSize - scale * 5, cellSize - scale * 5,
                      -14483593, canvas);
      int itemCount = tabs[tabIndex].size();
      // Drawing starts at the first item of the top visible row and covers visibleRows + 1 rows,
      // so a partly scrolled row is filled. For example, scroll 130 with cellSize 60 gives row 2
      // and start index 10.
      int startIndex = ScrollGrid.savedScrollX / cellSize * 5;
      // 绘制菜单项（裁剪到可视区域）
      for (int i = startIndex;
                        i < startIndex + (visibleRows + 1) * 5 &&
                        i < itemCount; i++) {
        MenuItem menuItem = (MenuItem) tabs[tabIndex].elementAt(i);
        menuItem.draw(canvas, cellSize * (i % 5) + 5,
                      cellSize * (i / 5) + 5);
      }
      // 绘制留言
      canvas.translate(0, ScrollGrid.savedScrollX);
      // Undoes the scroll translation so messages and panels use unscrolled grid coordinates.
      DrawHelper.clipRect(0, 0, panelWidth - scale * 9, panelHeight);
      if (visibleRows == 2) {
        if (messages!= null && selectedIndex < tabs[tabIndex].size()) {
          for (int i = 0; i < messages.size(); i++) {
            AnimatedEntity entry = (AnimatedEntity)messages.elementAt(i);
            // An entry wider than the area is moved along by advance.
            if (entry.limit > panelWidth + scale * 5) {
              entry.advance(panelWidth + scale * 5);
            }
            TextRenderer.blackPlainText.drawText(canvas, entry.name,
                entry.position + scale * 2,
                visibleRows * cellSize + scale * 5 +
                i * 15 * scale, 0);
          }
        }
      }
      else if (System.currentTimeMillis() / 1000L - lastTouchTime >= 1L && !active &&
               messages != null && selectedIndex < tabs[tabIndex].size()) {
        // 选中停留一秒后在选中项旁显示留言气泡
        int left = selectedIndex % columns * cellSize - bubbleWidth / 2;
        // The bubble is centered on the selected cell. Its top is placed one row below the cell,
        // adjusted for scroll, and 45*scale higher.
        int bubbleX = cellSize / 2 + left;
        int top = (selectedIndex / columns + 1) * cellSize - ScrollGrid.savedScrollX +
                  scale * 5 - scale * 50;
        int bubbleHeight = messages.size() * 15 * scale + scale * 10;
        // 超出屏幕底部时改为显示在选中项上方
        if (top + bubbleHeight + panelY + scale * 12 >
            gCanvas.height - defaultHeight - scale * 10) {
          // When the bubble would pass the screen bottom minus defaultHeight, it moves above the
          // cell. It is then clamped to the top edge and to the left and right edges.
          top -= cellSize + bubbleHeight + scale * 10;
        }
        if (panelY + top < 0) {
          top = -panelY;
        }
        int bubbleY = scale * 20 + top;
        if (panelX + bubbleX + scale * 5 + bubbleWidth > gCanvas.width) {
          bubbleX = gCanvas.width - (panelX + scale * 5 + bubbleWidth);
        }
        else if (panelX + bubbleX < 0) {
          bubbleX = -panelX;
        }
        DrawHelper.clipRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight);
        TabbedPopup.drawBoxStyled(canvas, bubbleX, bubbleY, bubbleWidth, bubbleHeight,
                                    TabbedPopup.colors[2]);
        for (int i = 0; i < messages.size(); i++) {
          AnimatedEntity entry = (AnimatedEntity) messages.elementAt(i);
          if (entry.limit > bubbleWidth + scale * 5) {
            entry.advance(bubbleWidth);
          }
          TextRenderer.blackPlainText.drawText(canvas, entry.name,
              scale * 3 + bubbleX + entry.position,
              scale * 5 + bubbleY + i * 15 * scale, 0);
        }
      }
      // 绘制数量选择面板（数量选择打开时显示）
      if (active) {
        // The 86*scale-wide box is shifted horizontally so it stays inside the canvas when the
        // cell is near an edge.
        int itemX = selectedIndex % columns * cellSize;
        int itemY = (selectedIndex / columns + 1) * cellSize;
        if ( ( (cellSize / 2 + itemX - scale * 43) + panelX +
              scale * 5) < 0) {
          itemX = -cellSize / 2 + scale * 43 -
                  panelX - scale * 5;
        }
        else if ( ( (cellSize / 2 + itemX - scale * 43) + panelX +
                   scale * 5 + scale * 86) > gCanvas.width) {
          itemX = ( (gCanvas.width - scale * 86) - cellSize /
                   2) + scale * 43 - panelX - scale * 5;
        }
        DrawHelper.clipRect(itemX + cellSize / 2 - scale * 48,
                         itemY, scale * 106, scale * 70);
        TabbedPopup.drawBox(canvas, itemX + cellSize / 2 - scale * 48,
                   itemY, scale * 106, scale * 70);
        TextRenderer.blackText.drawText(canvas, "amount: ",
                                  itemX + cellSize / 2, itemY + 4, 2);
        TextRenderer.outlinedText.drawText(canvas, String.valueOf(amount),
                                         itemX + cellSize / 2 + scale * 5,
                                         itemY + scale * 25, 2);
        TabbedPopup.drawMarkers(canvas,
                       itemX + cellSize / 2 - scale * 7 - scale * 20,
                       itemY + scale * 27, scale * 60);
        // Tab 1 reads from iconList and other tabs from the crop items, the same indexing as
        // updateTooltip.
        if (tabIndex == 1) { // 标签页 1 使用图标列表
          MapIcon icon = (MapIcon)FrameRegistry.iconList.elementAt(selectedIndex);
          icon.draw(canvas, itemX + cellSize / 2 + scale * 5, itemY + scale * 55, 0, 3);
        }
        else {
          // For the other tabs, frame 7 of the crop item is drawn together with the price text
          // built in updateTooltip.
          FrameRegistry.items[selectedIndex].drawFrame(
              canvas, 7, itemX + cellSize / 2 + 5, itemY + scale * 50, 3);
          TextRenderer.blackText.drawText(
              canvas, tooltipText, itemX + cellSize / 2 + 5,
              itemY + scale * 57, 2);
        }
      }
    }
    else {
      // 当前标签页无菜单项数组，绘制备用标签中对应的项
      DrawHelper.clipRect(0, 0, panelWidth - scale * 10,
                       panelHeight);
      ((MenuItem)fallbackTabs.elementAt(tabIndex)).draw(canvas, 0, 0);
    }
    super.render(canvas);
  }

  /** 设置指定标签页的菜单项数组 */
  public final void setTabItems(Vector items, int tabIdx) {
    // open must have created tabItems, and tabIdx must be below the data length given there.
    tabItems[tabIdx] = items;
  }

  /**
   * 打开菜单并设置数据
   * @param names 标签页名称数组
   * @param data 每个标签页的数据数组
   * @param fallback 备用标签内容（当无主内容时显示）
   */
  public final void open(String[] names, Vector[] data, Vector fallback) {
    // names needs an entry for every data index, because refreshTab reads tabNames[tabIndex] for
    // each tab reached.
    tabIndex = 0;
    tabs = data;
    tabItems = new Vector[data.length];
    fallbackTabs = fallback;
    tabNames = names;
    tabCount = tabs.length;
    active = false;
    refreshTab();
    TabbedPopup.getInstance().initialize(tabNames[tabIndex], panelWidth, panelHeight, tabCount);
  }

  /**
   * 移动标签页并刷新内容
   * @param delta 移动方向 (-1 左移, 1 右移)
   */
  public final void moveTab(int delta) {
    // tabIndex only changes by delta while gCanvas.dragged is set. The index then wraps, for
    // example -1 to tabCount - 1 and tabCount to 0, and refreshTab resets selectedIndex to 0.
    if (gCanvas.dragged) {
      tabIndex += delta;
    }
    if (tabIndex >= tabCount) {
      tabIndex = 0;
    }
    if (tabIndex < 0) {
      tabIndex = tabCount - 1;
    }
    refreshTab();
  }

  /** 进入此屏幕时调用 */
  @Override
  public final void enter() {
    screenRef = gCanvas.currentScreen; // 记录进入前的屏幕
    // The panel starts one screen height plus 50*scale below its place; updateScreen then brings
    // it in.
    this.offsetY = gCanvas.height + scale * 50; // 初始位置在底部下方
    lastTouchTime = (int) (System.currentTimeMillis() / 1000L);
    dirty2 = true;
    tooltipWidth = 86;
    super.enter();
  }

  /** 刷新当前标签页（重建内容） */
  public final void refreshTab() {
    // A tab without a vector counts as one item, the fallback entry, and keeps the earlier
    // rowCount. Otherwise rowCount is the item count divided by 5, rounded up and at least
    // visibleRows. For example, 12 items give visibleRows 2 and 3 rows; 17 items give visibleRows
    // 5 and 4 rows, raised to 5.
    int totalItems = 1;
    selectedIndex = 0;
    if (tabs[tabIndex] != null) {
      rowCount = tabs[tabIndex].size() / 5;
      if (rowCount >= 3 && !compact) {
        visibleRows = 5;
      }
      else {
        visibleRows = 2;
      }
      if (tabs[tabIndex].size() % 5 != 0) {
        rowCount++;
      }
      if (rowCount < visibleRows) {
        rowCount = visibleRows;
      }
    }
    if (tabs[tabIndex] == null) {
      columns = 1;
    }
    else {
      totalItems = tabs[tabIndex].size();
      columns = 5;
    }

    int cell = cellSize;
    if (rowCount == 2) {
      // 空分支
    }
    else {
      int rows = rowCount;
    }
    // The grid origin, cell size, content size, viewport size and item count given here match the
    // translation and clip that render uses.
    gCanvas.cameraState.setup(panelX + scale * 5, panelY + scale * 22,
                                cellSize, cellSize, cellSize * 5,
                                cellSize * rowCount,
                                cellSize * 5,
                                visibleRows * cellSize, totalItems);
    updateSelection();
    TabbedPopup.getInstance().setLabel(tabNames[tabIndex], tabIndex);
  }

  /** 每帧更新（处理进入动画） */
  @Override
  public final void updateScreen() {
    screenRef.updateScreen();
    if (offsetY != 0) {
      // -offsetY >> 1 rounds toward negative infinity, so a positive offset reaches exactly 0. For
      // example, 5 goes to 2, then 1, then 0.
      offsetY += -offsetY >> 1; // 缓动到目标位置
    }
    if (offsetY == -1)
      offsetY = 0;
    if (tabs[tabIndex] != null) {
      int itemCount = tabs[tabIndex].size();
      // onSelect runs on every item of the current tab each frame, not only on the selected one.
      for (int i = 0; i < itemCount; i++) {
        ((MenuItem) tabs[tabIndex].elementAt(i)).onSelect();
      }
    }
    if (tabItems[tabIndex] != null &&
        selectedIndex < tabItems[tabIndex].size()) {
      leftCommand = (MenuItem) tabItems[tabIndex].elementAt(selectedIndex);
    }
    else {
      leftCommand = null;
    }
  }

  /** 移除当前选中的菜单项 */
  public final void removeSelected() {
    // Removes the item from tabs and tabItems at the same index so both stay parallel.
    // selectedIndex is unchanged and now points at the next item.
    tabs[tabIndex].removeElementAt(selectedIndex);
    if (tabItems != null && tabItems[tabIndex] != null) {
      tabItems[tabIndex].removeElementAt(selectedIndex);
    }
    dirty2 = true;
    updateSelection();
  }
}
