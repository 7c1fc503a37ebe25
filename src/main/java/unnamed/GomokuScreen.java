/*
 * Twenty-by-twenty gomoku board played inside a GameTable, each cell holding -1 when empty or the
 * id of the player whose stone is on it. onSeatChanged starts a game by clearing the board and
 * setting whose turn it is and the countdown. The local player moves the cursor with keys or taps,
 * a second tap on the cursor's cell ticks the fire command, and onHook places a stone on the
 * cursor cell, runs checkWin and sends either the plain move or the move plus the winning line.
 * Opponent moves arrive through onNotify. Cursor moves set a scroll target that updateScreen eases
 * toward and drawOverlay uses as the board offset.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import screen.ResourcePack;

public final class GomokuScreen extends GameTable
{
  /**
   * Sixteenths of a pixel carried between easing steps; updateScreen keeps them in 0..15.
   */
  private int fracY;
  private int fracX;
  private int scrollTargetY;
  private int scrollTargetX;
  private int scrollY;
  private int scrollX;
  private int velocityY;
  private int velocityX;
  /**
   * Board pixels minus viewport size; negative when the whole board fits, in which case scrolling
   * stays at 0.
   */
  private int maxScrollY;
  private int maxScrollX;
  private int cursorY = 10;
  private int cursorX = 10;
  private int boardHeight;
  private int boardWidth;
  private int boardTop;
  private int boardLeft;
  /**
   * dragDeltaX holds the vertical drag distance (downY - touchY) and dragDeltaY the horizontal
   * one.
   */
  private int dragDeltaX;
  private int dragDeltaY;
  private int cooldown;
  private int centerOffset;
  /**
   * Indexed [x][y]; onSeatChanged fills it with -1 for empty, other values are player ids.
   */
  private int[][] board = new int[20][20];
  private Bitmap[] stoneImages;
  /**
   * Pixel size of one cell: 12 below width 200, otherwise 30; static, so shared by every instance.
   */
  private static int cellSize;
  /**
   * Start cell and per-step direction of the five-stone line found by checkWin, or -1 when there
   * is none.
   */
  private int hintX = -1;
  private int hintY = -1;
  private int hintDirX = -1;
  private int hintDirY = -1;
  private static GomokuScreen instance;

  public GomokuScreen()
  {
    this.dragDeltaX = 0; this.dragDeltaY = 0;
    showWaitMenu();
  }

  /**
   * Loads the small or large stone bitmaps and sizes the viewport: at width 480 cellSize is 30,
   * the board is 600 pixels, boardWidth 460, maxScrollX 140 and boardLeft 10; at height 800
   * boardHeight is 740 and maxScrollY is -140.
   */
  private void showWaitMenu()
  {
    if (this.stoneImages == null) {
      this.stoneImages = new Bitmap[2];
    }
    ResourcePack.open2("ongame");
    if (gCanvas.width < 200) {
      cellSize = 12;
      this.stoneImages[0] = ResourcePack.loadBitmap("crs0");
      this.stoneImages[1] = ResourcePack.loadBitmap("crs1");
    } else {
      cellSize = 30;
      this.stoneImages[0] = ResourcePack.loadBitmap("cr0");
      this.stoneImages[1] = ResourcePack.loadBitmap("cr1");
    }
    ResourcePack.instance = null;
    this.boardWidth = (gCanvas.width - 20);
    this.boardHeight = (gCanvas.height - 35 - 25);
    this.maxScrollX = (cellSize * 20 - this.boardWidth);
    this.maxScrollY = (cellSize * 20 - this.boardHeight);
    this.centerOffset = ((gCanvas.width - 20 - 240) / 2);
    if (this.centerOffset < 0) {
      this.centerOffset = 0;
    }
    this.boardLeft = ((gCanvas.width - this.boardWidth) / 2);
    this.boardTop = 25;
  }

  // checks the four lines through (x, y) for exactly five stones that are not blocked at both ends
  private boolean checkWin(int x, int y)
  {
    // Each scan stops one cell past the run on both sides, so end - start is the run length plus
    // one and 6 means exactly five stones. A side counts as blocked only when that cell is on the
    // board and holds another non-empty value; the board edge counts as open. Example: stones at x
    // 3..7 on row 5, placed at x 5: start stops at 2, end at 8, 8 - 2 = 6, and the hint starts at
    // (3,5) stepping (1,0).
    int color = this.board[x][y];

    int start = x;
    while ((start >= 0) && (this.board[start][y] == color)) {
      start--;
    }
    boolean startBlocked = (start >= 0) && (this.board[start][y] != color) && (this.board[start][y] != -1);
    int end = x;
    while ((end <= 19) && (this.board[end][y] == color)) {
      end++;
    }
    boolean endBlocked = (end <= 19) && (this.board[end][y] != color) && (this.board[end][y] != -1);
    // A run longer than five, or five blocked at both ends, only shows a bubble and the scan moves
    // on to the next line.
    if (end - start > 6)
    {
      showBubble("6 points cannot win", 65, -1);
    }
    else if (end - start == 6)
    {
      if (!startBlocked || !endBlocked)
      {
        this.hintX = (start + 1);
        this.hintY = y;
        this.hintDirX = 1;
        this.hintDirY = 0;
        return true;
      }
      showBubble("2 way blocking cannot win", 65, -1);
    }

    start = y;
    while ((start >= 0) && (this.board[x][start] == color)) {
      start--;
    }
    startBlocked = (start >= 0) && (this.board[x][start] != color) && (this.board[x][start] != -1);
    end = y;
    while ((end <= 19) && (this.board[x][end] == color)) {
      end++;
    }
    endBlocked = (end <= 19) && (this.board[x][end] != color) && (this.board[x][end] != -1);
    if (end - start > 6)
    {
      showBubble("6 points cannot win", 65, -1);
    }
    else if (end - start == 6)
    {
      if (!startBlocked || !endBlocked)
      {
        this.hintX = x;
        this.hintY = (start + 1);
        this.hintDirX = 0;
        this.hintDirY = 1;
        return true;
      }
      showBubble("2 way blocking cannot win", 65, -1);
    }

    // Diagonal through (x-1, y-1) and (x+1, y+1); step counts how far y moved along with x.
    int step = 0;
    start = x;
    while ((start >= 0) && (y - step >= 0) && (this.board[start][y - step] == color)) {
      step++;
      start--;
    }
    startBlocked = (start >= 0) && (y - step >= 0) && (this.board[start][y - step] != color) && (this.board[start][y - step] != -1);
    step = 0;
    end = x;
    while ((end <= 19) && (y + step <= 19) && (this.board[end][y + step] == color)) {
      end++;
      step++;
    }
    endBlocked = (end <= 19) && (y + step <= 19) && (this.board[end][y + step] != color) && (this.board[end][y + step] != -1);
    if (end - start > 6)
    {
      showBubble("6 points cannot win", 65, -1);
    }
    else if (end - start == 6)
    {
      if (!startBlocked || !endBlocked)
      {
        // The hint starts at the far end of this diagonal and points back, so it still covers all
        // five stones.
        this.hintX = (end - 1);
        this.hintY = (y + step - 1);
        this.hintDirX = -1;
        this.hintDirY = -1;
        return true;
      }
      showBubble("2 way blocking cannot win", 65, -1);
    }

    step = 0;
    start = x;
    while ((start >= 0) && (y + step <= 19) && (this.board[start][y + step] == color)) {
      step++;
      start--;
    }
    startBlocked = (start >= 0) && (y + step <= 19) && (this.board[start][y + step] != color) && (this.board[start][y + step] != -1);
    step = 0;
    end = x;
    while ((end <= 19) && (y - step >= 0) && (this.board[end][y - step] == color)) {
      end++;
      step++;
    }
    endBlocked = (end <= 19) && (y - step >= 0) && (this.board[end][y - step] != color) && (this.board[end][y - step] != -1);
    if (end - start > 6)
    {
      showBubble("6 points cannot win", 65, -1);
      return false;
    }
    if (end - start == 6)
    {
      if (!startBlocked || !endBlocked)
      {
        this.hintX = (end - 1);
        this.hintY = (y - step + 1);
        this.hintDirX = -1;
        this.hintDirY = 1;
        return true;
      }
      showBubble("2 way blocking cannot win", 65, -1);
      return false;
    }

    return false;
  }

  public static GomokuScreen layoutPlayers()
  {
    if (instance == null) {
      instance = new GomokuScreen();
    }
    return instance;
  }

  @Override
  public final void tick()
  {
    boolean flag = false;
    if (gCanvas.isTouchIn(this.boardLeft, this.boardTop, this.boardWidth + 1, this.boardHeight + 1)) {
      if (gCanvas.pressed) {
        this.dragDeltaX = (gCanvas.downY - gCanvas.touchY);
        // Vertical drags are scaled by twice the board-to-viewport height ratio when that ratio is
        // at least 1: cellSize 12 with boardHeight 100 gives 240/100 = 2, doubled to 4; cellSize
        // 30 with boardHeight 740 gives 0, so no scaling.
        int i = cellSize * 20 / this.boardHeight << 1;
        if (i != 0) this.dragDeltaX *= i;
        this.dragDeltaY = (gCanvas.downX - gCanvas.touchX);
      }
      if (gCanvas.tapped) {
        this.scrollTargetY = (this.scrollY + this.dragDeltaX);
        if (this.scrollTargetY < 0) this.scrollTargetY = 0;
        if (this.scrollTargetY > this.maxScrollY) this.scrollTargetY = this.maxScrollY;
        this.scrollTargetX = (this.scrollX + this.dragDeltaY);
        if (this.scrollTargetX < 0) this.scrollTargetX = 0;
        if (this.scrollTargetX > this.maxScrollX) this.scrollTargetX = this.maxScrollX;
        if (this.maxScrollX <= 0) this.scrollTargetX = 0;
        if (this.maxScrollY <= 0) this.scrollTargetY = 0;
        int x = (this.scrollTargetY + gCanvas.touchY - this.boardTop - cellSize / 2) / cellSize;
        int y = (this.scrollTargetX + gCanvas.touchX - this.boardLeft - cellSize / 2) / cellSize;
        // A tap on the cell already under the cursor ticks the fire command before the cursor
        // moves.
        if ((this.cursorX == y) && (this.cursorY == x)) this.fireItem.handler.tick();
        this.cursorY = x;
        this.cursorX = y;
        flag = true;
      }
    }
    if (gCanvas.consumeKey(2)) {
      this.cursorY -= 1;
      if (this.cursorY < 0) this.cursorY = 19; 
      flag = true;
    } else {     
    	if (gCanvas.consumeKey(8)) {
        this.cursorY += 1;
        if (this.cursorY > 19) this.cursorY = 0;
        flag = true;
      }
      else if (gCanvas.keyDown[4])
      {
        gCanvas.clearKeyDown();
        this.cursorX -= 1;
        if (this.cursorX < 0) this.cursorX = 0;
        flag = true;
      }
      else if (gCanvas.keyDown[6])
      {
        gCanvas.clearKeyDown();
        this.cursorX += 1;
        if (this.cursorX > 19) this.cursorX = 19;
        flag = true;
      }
    }

    if (this.cursorX > 19) this.cursorX = 19;
    else if (this.cursorX < 0) this.cursorX = 0;
    if (this.cursorY > 19) this.cursorY = 0;
    else if (this.cursorY < 0) this.cursorY = 19;
    if (flag) {
      // Keeps the cursor a quarter screen in from the edge: cursorX 10, cellSize 30 and width 480
      // give 300 - 120 = 180; updateScreen later clamps to maxScrollX.
      this.scrollTargetX = (this.cursorX * cellSize - (gCanvas.width / 2 >> 1));
      this.scrollTargetY = (this.cursorY * cellSize - (gCanvas.height / 2 >> 1));
    }
    super.tick();
  }

  @Override
  public final void onNotify(int turn, byte x, byte y, int serialNo)
  {
    // Out-of-range coordinates are ignored; the byte values index the board directly as [x][y].
    if ((x < 0) || (x >= this.board.length) || (y < 0) || (y >= this.board[x].length)) {
      return;
    }
    this.cursorX = x;
    this.cursorY = y;
    // Restarts the countdown, stores turn in the cell and hands the turn to serialNo; checkWin
    // runs here only for its hint line and bubbles.
    this.timerStart = (System.currentTimeMillis() + turnCountdown * 1000);
    this.board[x][y] = turn;
    this.turnPlayerId = serialNo;

    checkWin(x, y);
    this.scrollTargetX = (this.cursorX * cellSize - (gCanvas.width / 2 >> 1));
    this.scrollTargetY = (this.cursorY * cellSize - (gCanvas.height / 2 >> 1));
  }

  @Override
  public final void render(DrawHelper dc)
  {

    drawOverlay(dc);
    super.render(dc);
  }

  //enter game
  @Override
  public final void onSeatChanged(int playerId, int cd)
  {
    // Starting a game clears the hint, recentres on 10,10, marks every cell empty (-1) and starts
    // a cd-second countdown.
    this.inGame = true;

    this.centerCommand = this.fireItem;
    this.leftCommand = this.menuItem;
    this.hintX = (this.hintY = this.hintDirX = this.hintDirY = -1);
    this.turnPlayerId = playerId;
    GomokuScreen.turnCountdown = cd;
    this.cursorX = (this.cursorY = 10);
    this.scrollTargetX = (this.cursorX * cellSize - (gCanvas.width / 2 >> 1));
    this.scrollTargetY = (this.cursorY * cellSize - (gCanvas.height / 2 >> 1));

    for (int i = 0; i < 20; i++) {
      for (int j = 0; j < 20; j++) {
        this.board[i][j] = -1;
      }
    }
    this.timerStart = (System.currentTimeMillis() + cd * 1000);
    if (playerId == GameMidlet.gameState.id) showBubble("your turn", 65, -1); else
      showBubble("opponent's turn", 65, -1);
  }

  @Override
  public final void initLayout()
  {
    super.initLayout();
    showWaitMenu();
  }

  @Override
  public final void drawOverlay(DrawHelper dc)
  {
    gCanvas.resetOriginAndClip(dc);
    if (this.inGame) {
      drawBackground();

      DrawHelper.clipRect(this.boardLeft, this.boardTop, this.boardWidth + 1, this.boardHeight + 1);
      dc.translate(this.boardLeft, this.boardTop);
      dc.translate(-this.scrollX, -this.scrollY);
      dc.setColor(-1315861);
      dc.fillRect(0, 0, cellSize * 20, cellSize * 20);
      for (int i = 0; i < 20; i++) {
        TabbedPopup.drawStyledRect(cellSize * i + cellSize / 2, 0, 1, cellSize * 20, -3947581, dc);
        dc.fillRect(0, cellSize * i + cellSize / 2, cellSize * 20, 1);
        TabbedPopup.drawStyledRect(0, i * cellSize, cellSize * 20, 1, -2500097, dc);
        dc.fillRect(0, cellSize * i - cellSize / 4, cellSize * 20, 1);
        dc.fillRect(0, cellSize * i + cellSize / 4, cellSize * 20, 1);
      }
      if (this.hintX != -1) {
        dc.setColor(-4053470);
        // hintDir << 2 reaches four cells past the start, so the line spans all five stones.
        dc.drawLine(this.hintX * cellSize + cellSize / 2, this.hintY * cellSize + cellSize / 2, (this.hintX + (this.hintDirX << 2)) * cellSize + cellSize / 2, (this.hintY + (this.hintDirY << 2)) * cellSize + cellSize / 2);
      }

      for (int j = 0; j < 20; j++) {
        for (int k = 0; k < 20; k++) {
          if (this.board[j][k] != -1) {
        	  // Stones of the local player use image 0, every other id image 1.
        	  int idx = this.board[j][k] == GameMidlet.gameState.id ? 0 : 1;
	            DrawHelper.drawBitmapAligned(this.stoneImages[idx], cellSize * j + cellSize / 2 + 1, cellSize * k + cellSize / 2 + 1, 3);
          
          }
        }
        dc.setColor(-4203804);
      }
      dc.setColor(-10527138);
      // The cursor blinks, drawn 5 of every 10 frames, on the local player's turn and is drawn
      // steadily otherwise.
      if ((this.turnPlayerId != GameMidlet.gameState.id) || (gCanvas.frameCount % 10 < 5)) {
        dc.strokeRect(this.cursorX * cellSize, this.cursorY * cellSize, cellSize, cellSize);
        dc.strokeRect(this.cursorX * cellSize + 1, this.cursorY * cellSize + 1, cellSize - 2, cellSize - 2);
      }
      dc.translate(-dc.getTranslateX(), -dc.getTranslateY());
      DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
      dc.setColor(-13662910);
      dc.strokeRect(this.boardLeft, this.boardTop, this.boardWidth, this.boardHeight);
      dc.setColor(-12411306);
      dc.strokeRect(this.boardLeft - 1, this.boardTop - 1, this.boardWidth + 2, this.boardHeight + 2);

      drawPlayerNames(dc);
    } else {
      gCanvas.menuState.drawMap(dc);
      drawPlayers(dc);
      drawInfo(dc);
    }
    drawBubbles(dc);
  }

  
  
  //place stone
  @Override
  public final void onHook()
  {
    gCanvas.clearKeyDown();
    // Only on the local player's turn and on an empty cell; turnPlayerId becomes -1, so no second
    // stone can be placed until onNotify or onSeatChanged hands over a turn.
    if ((this.turnPlayerId == GameMidlet.gameState.id) && (this.board[this.cursorX][this.cursorY] == -1)) {
      this.board[this.cursorX][this.cursorY] = this.turnPlayerId;
      this.turnPlayerId = -1;
      // A winning move is sent with the hint line checkWin just stored; other moves send only the
      // cursor cell.
      if (checkWin(this.cursorX, this.cursorY))
        MessageSender2.getInstance().sendPlacement(this.playerCode, this.boardCode, this.hintX, this.hintY, this.hintDirX, this.hintDirY, this.cursorX, this.cursorY);
      else
        MessageSender2.getInstance().sendByteQuad(this.playerCode, this.boardCode, (byte)this.cursorX, (byte)this.cursorY);
    }
  }

  @Override
  public final void updateScreen()
  {
    if (this.cooldown > 0) this.cooldown -= 1;
    super.updateScreen();
    if (!this.inGame) {
      updateButtons();
    } else {
      this.centerCommand = this.fireItem;
      this.rightCommand = null;
      this.leftCommand = this.menuItem;
      if (this.timerStart != 0L) {
        this.timerNow = System.currentTimeMillis();
        if (this.timerNow > this.timerStart) {
          this.timerStart = 0L;
        }
      }
      if ((this.scrollX != this.scrollTargetX) || (this.scrollY != this.scrollTargetY)) {
        // Each frame moves a quarter of the remaining distance, counted in sixteenths with the
        // remainder kept: a gap of 100 moves 25; a gap of 3 adds 12 sixteenths, moving 0, then 1
        // on the next frame with 8 left over.
        this.velocityX = (this.scrollTargetX - this.scrollX << 2);
        this.velocityY = (this.scrollTargetY - this.scrollY << 2);
        this.fracX += this.velocityX;
        this.scrollX += this.fracX >> 4;
        this.fracX &= 15;
        this.fracY += this.velocityY;
        this.scrollY += this.fracY >> 4;
        this.fracY &= 15;
        // Clamped to max before 0, so a negative max leaves the scroll at 0.
        if (this.scrollX > this.maxScrollX) this.scrollX = this.maxScrollX;
        if (this.scrollX < 0) this.scrollX = 0;
        if (this.scrollY > this.maxScrollY) this.scrollY = this.maxScrollY;
        if (this.scrollY < 0) this.scrollY = 0;
      }
    }
  }
}
