/*
 * Area picker popup drawn over the screen passed to open, which must be called first because
 * render and updateScreen use parentScreen; getInstance lazily creates one shared instance.
 * setAreas stores one value per area and configures gCanvas.cameraState with the grid geometry.
 * render draws the parent, the box, an "area N" label and the visible rows of the grid.
 * Confirming, via the center command or a second click on the selected cell, refuses a cell whose
 * value is 0 and otherwise closes through the right command and sends FriendScreen.areaId with the
 * chosen index.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.FriendScreen;
import screen.TextRenderer;

public final class AreaSelectScreen extends BaseScreen
{
  private int columns = 5;
  BaseScreen parentScreen;
  private int cellSize = scale * 30;

  private int[] areas;
  private static AreaSelectScreen instance;

  public AreaSelectScreen()
  {
    this.rightCommand = new MenuItem("Close", new AreaCloseCallback(this));
    this.centerCommand = new MenuItem("select", new AreaSelectCallback(this));
    // Cells end up scale*20 pixels square, replacing the field's initial scale*30.
    this.cellSize = (scale * 20);
  }

  public static AreaSelectScreen getInstance() {
    if (instance == null)
      instance = new AreaSelectScreen();
    return instance;
  }

  private void drawGrid(DrawHelper dc)
  {
    MathUtil.init();
    // Puts the origin 4 pixels inside the box that render draws with the same centering formula,
    // then clips to seven rows.
    dc.translate(gCanvas.centerX - (this.cellSize * this.columns + 10) / 2 + 4, gCanvas.centerY - this.cellSize * 7 / 2 + 4);
    DrawHelper.clipRect(0, 3, this.cellSize * this.columns + 2, this.cellSize * 7 - 32);
    dc.translate(1, -this.scrollGrid.savedScrollX);
    if (!this.visible) {
      TabbedPopup.drawDisabledBox(dc, this.mode % this.columns * this.cellSize, this.mode / this.columns * this.cellSize, this.cellSize, this.cellSize);
    }
    // only the rows visible at the current scroll position are drawn
    int i = this.scrollGrid.savedScrollX / this.cellSize;
    i *= this.columns;
    // Worked example: cellSize 20, 5 columns and scroll 45 give i = 2*5 = 10 and j = 35 + 10 + 5 =
    // 50, so eight rows are drawn, one more than fits, before clamping to areas.length.
    int j = this.cellSize * 7 / this.cellSize * this.columns + i + this.columns;
    if (j > this.areas.length) j = this.areas.length;
    while (i < j) {
      // Each area's value picks the sprite frame, centered in its cell.
      RoomListScreen.statSprite.drawFrame(this.areas[i], i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, 0, 3, dc);
      i++;
    }
  }

  protected final void confirmSelection()
  {
    if (this.areas[this.mode] == 0) gCanvas.showMessage("Full area"); else {
      // Closes the picker through the close action first, then sends the area id and the selected
      // index.
      this.rightCommand.handler.tick();
      ShopSender.getInstance().sendTwoShorts(FriendScreen.areaId, this.mode);
    }
  }

  public final void open(BaseScreen parent) {
    super.enter();
    this.parentScreen = parent;
    this.mode = 0;
  }

  @Override
  public final void tick()
  {
    super.tick();
  }

  @Override
  public final void render(DrawHelper dc)
  {
    dc.translate(0, 0);
    DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
    this.parentScreen.render(dc);
    TabbedPopup.drawBox(dc, gCanvas.centerX - (this.cellSize * this.columns + 10) / 2, gCanvas.centerY - this.cellSize * 7 / 2, this.cellSize * this.columns + 10, this.cellSize * 7 + (scale - 1) * 10);
    TextRenderer.blackPlainText.drawText(dc, "area " + this.mode, gCanvas.centerX, gCanvas.centerY + this.cellSize * 7 / 2 - 20, 2);
    drawGrid(dc);

    super.render(dc);
  }

  @Override
  public final void setMode(int index, boolean click)
  {
    // A click on the already selected cell confirms it.
    if ((click) && (this.mode == index) && (this.centerCommand != null))
      this.centerCommand.handler.tick();
    super.setMode(index, click);
  }

  public final void setAreas(int[] ids) {
    this.areas = ids;
    int[] temp1 = this.areas;
    int temp2 = this.columns;
    int[] temp3 = this.areas;
    int temp4 = this.columns;
    // Scroll content height counts only full rows: 12 areas in 5 columns give 2 rows, 40 pixels at
    // cellSize 20; ids must be non-null.
    gCanvas.cameraState.setup(gCanvas.centerX - (this.cellSize * this.columns + 10) / 2 + 4, gCanvas.centerY - this.cellSize * 7 / 2 + 4, this.cellSize, this.cellSize, this.cellSize * this.columns, this.areas.length / this.columns * this.cellSize, this.cellSize * this.columns + 2, this.cellSize * 7 - 30, ids.length);
  }

  @Override
  public final void updateScreen() {
    this.parentScreen.updateScreen(); }
}
