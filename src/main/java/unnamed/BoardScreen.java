/*
 * Shows a scrollable grid of game slots, one square cell per slot, and lets the user pick one to
 * join. setGames stores the slot list and resizes the camera's scroll area through
 * updateScrollBounds, and enter installs the three soft-key commands and loads the images and the
 * board sprite sheet. drawOverlay paints a tiled background and then only the cells near the
 * visible rows. joinSelected sends a join for the highlighted slot, or asks for a password first
 * when that slot is locked. The screen is a lazily created singleton, and games must be set before
 * it is drawn.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.ResourcePack;
import screen.TextRenderer;

public final class BoardScreen extends BaseScreen {
   public static byte boardType = 1;
   public static BoardScreen instance;
   private static FrameImage boardSprite;
   private static Bitmap lockImage;
   private static Bitmap playImage;
   public byte boardId;
   Vector games;
   private byte cellSize;
   private int columns;
   private int offsetX;
   private int offsetY;
   private MenuItem menuCommand = new MenuItem("Menu", new MenuAction2(this));
   private MenuItem selectCommand = new MenuItem("select", new RoomRefreshAction(this));
   private MenuItem closeCommand = new MenuItem("Close", new RoomReloadAction(this));
   int roomId;
   private int scrollY = 0;

   public static BoardScreen getInstance() {
      return instance == null?(instance = new BoardScreen()):instance;
   }

   public BoardScreen() {
      // Worked example: width 480 at scale 1 gives (480 - 40) / 60 = 7 columns of 60 px, 420 px in
      // all, so offsetX becomes (480 - 420) / 2 + 30 = 60, which centres the grid.
      this.columns = (gCanvas.width - scale * 40) / (scale * 60);
      this.centerCommand = this.selectCommand;
      this.cellSize = (byte)(scale * 60);
      // Half a cell is added because each cell is positioned by its centre; the highlight
      // rectangle below starts at cellX - cellSize / 2.
      this.offsetX = this.cellSize / 2;
      this.offsetY = this.cellSize / 2 + 20;
      if(gCanvas.width > this.columns * this.cellSize) {
         this.offsetX = (gCanvas.width - this.columns * this.cellSize) / 2 + this.cellSize / 2;
      }

   }

   /**
    * Opens the shared info popup titled "Go to board ..." with a ParseRoomIdAction, and makes it
    * the active popup so that it shows.
    */
   static void showGoToBoardPrompt(BoardScreen screen) {
      gCanvas.infoScreen.open("Go to board ...", new ParseRoomIdAction(screen), 1);
      gCanvas.popup = gCanvas.infoScreen;
   }

   /**
    * Does not use the screen argument: it clears the camera's ready flag, sends a ping and shows a
    * wait message.
    */
   static void requestUpdate(BoardScreen screen) {
      gCanvas.cameraState.ready = false;
      MessageSender2.getInstance().sendPing();
      gCanvas.showInfo("Please wait...");
   }

   /**
    * Changing the list changes the row count, so the scroll bounds are recomputed here. The centre
    * key is reset to select.
    */
   public final void setGames(Vector games) {
      this.games = games;
      this.updateScrollBounds();
      this.centerCommand = this.selectCommand;
   }

   /**
    * The guard tests boardSprite, which only enter assigns, so these three bitmaps reload on every
    * call until enter has run once. Clearing ResourcePack.instance afterwards closes the "ongame"
    * pack.
    */
   public static void loadImages() {
      if(boardSprite == null) {
         ResourcePack.open2("ongame");
         lockImage = ResourcePack.loadBitmap("lock");
         tileBitmap = ResourcePack.loadBitmap("wood");
         playImage = ResourcePack.loadBitmap("play");
         ResourcePack.instance = null;
      }

   }

   @Override
   public final void tick() {
      super.tick();
   }

   @Override
   public final void render(DrawHelper g) {
      DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
      this.drawOverlay(g);
      super.render(g);
   }

   @Override
   public final void drawOverlay(DrawHelper g) {
      g.translate(0, 0);
      g.clipRect(0, 0, gCanvas.width, gCanvas.height);
      // The horizontal shift comes from ScrollGrid.savedScrollY and the vertical shift from
      // this.scrollY. Because scrollY is refreshed only after this translate, it lags by one
      // frame.
      g.translate(-ScrollGrid.savedScrollY, -this.scrollY);
      if(gCanvas.currentScreen == this) {
         this.scrollY = ScrollGrid.savedScrollX;
      }

      // wooden background tiles, 64x24 each
      for(int row = this.scrollY / 24; row < this.scrollY / 24 + (gCanvas.height / 24) + 35; ++row) {
         // col << 6 is col * 64. Each row covers the visible columns plus two more.
         for(int col = ScrollGrid.savedScrollY / 64; col < ScrollGrid.savedScrollY / 64 + (gCanvas.width / 64) + 2; ++col) {
            g.drawBitmapAligned(tileBitmap, col << 6, row * 24, 0);
         }
      }

      // The first cell drawn is one before the start of the first row scrolled into view, clamped
      // at 0. Example: scrollY 130, cellSize 60, 7 columns gives 2 * 7 - 1 = 13.
      int startIndex = this.scrollY / (this.cellSize) * this.columns - 1;
      if(startIndex < 0) {
         startIndex = 0;
      }

      // Draws the visible rows plus two extra rows, capped at the list size. Example: height 800
      // gives 13 * 7 + 13 + 14 = 118.
      int lastIndex = gCanvas.height / this.cellSize * this.columns + startIndex + this.columns * 2;
      int endIndex = lastIndex > this.games.size() ? this.games.size() : lastIndex;

      g.translate(this.offsetX, this.offsetY);

      for(int index = startIndex; index < endIndex; ++index) {
         // Example: index 9 with 7 columns is column 2, row 1, so cellX is 120 and cellY is 60 at
         // scale 1.
         int cellX = index % this.columns * this.cellSize;
         int cellY = index / this.columns * this.cellSize - (scale - 1) * 40;
         GameSlot game = (GameSlot)this.games.elementAt(index);
         boardSprite.drawFrame(game.count, cellX, cellY, 0, 3, g);
         // The outline marks the cell whose index equals mode, and only while visible is false.
         if(!this.visible && index == this.mode) {
            g.setColor(-1246231);
            g.strokeRect(-this.cellSize / 2 + cellX, -this.cellSize / 2 + cellY, this.cellSize, this.cellSize);
         }

         if(game.locked) {
            DrawHelper.drawBitmapAligned(lockImage, cellX - this.cellSize / 4, cellY - this.cellSize / 4, 0);
         }

         TextRenderer.smallBoldText.drawText(g, "" + game.kind, cellX, -7 + cellY, 2);
         // The label is drawn only for slots with a positive price.
         if(game.price > 0) {
            TextRenderer.yellowText.drawText(g, game.label, this.cellSize / 2 + cellX - 14, -16 + this.cellSize / 2 + cellY, 1);
         }

         if(game.ready) {
            DrawHelper.drawBitmapAligned(playImage, -this.cellSize / 2 + 9 + cellX, this.cellSize / 2 + cellY - 16, 0);
         }

         // The rank number appears only on board type 1, and only when the rank is below 4.
         if(boardType == 1 && game.rank < 4) {
            TextRenderer.yellowText.drawText(g, "" + game.rank, -this.cellSize / 2 + 14 + cellX + (scale - 1) * 5, this.cellSize / 2 + cellY - 16, 0);
         }
      }

   }

   @Override
   public final void setMode(int idx, boolean confirm) {
      // Tapping the already-selected index again with confirm runs the centre command. This test
      // runs before the range check, so it fires even for an index the list does not hold.
      if(confirm && this.mode == idx && this.centerCommand != null) {
         this.centerCommand.handler.tick();
      }

      if(idx >= 0 && idx < this.games.size()) {
         super.setMode(idx, confirm);
      }

   }

   @Override
   public final void enter() {
      int w = 80;
      int h = 48;
      String name1;
      this.rightCommand = this.closeCommand;
      this.centerCommand = this.selectCommand;
      this.leftCommand = this.menuCommand;
      // Each entry starts with the first slot selected and the camera index at 0.
      this.mode = 0;
      gCanvas.cameraState.setIndex(0);
      this.updateScrollBounds();
      loadImages();
      ResourcePack.open2("ongame");
      // The sheet is "ban" plus boardType at both scales. Frames are 48x48 at scale 1; otherwise
      // they are 80 wide and 41 high for board type 0, or 80 high for any other type.
      if(scale == 1) {
         name1 = "ban" + boardType;
         w = 48;
      } else {
         name1 = "ban" + boardType;
         if(boardType == 0) {
            h = 41;
         } else {
            h = 80;
         }
      }

      boardSprite = FrameImage.load(name1, w, h);
      ResourcePack.instance = null;
      super.enter();
   }

   protected final void showBoardPrompt() {
      gCanvas.infoScreen.open("password", new SendJoinRequestAction(this), 0);
      gCanvas.popup = gCanvas.infoScreen;
   }

   /**
    * mode is used directly as the index into games. A locked slot opens a password popup; any
    * other slot sends the join at once with an empty password.
    */
   protected final void joinSelected() {
      GameSlot game = (GameSlot)this.games.elementAt(this.mode);
      if(game.locked) {
         gCanvas.infoScreen.open("Password:", new SendSelectedRoomAction(this), 0);
         gCanvas.popup = gCanvas.infoScreen;
      } else {
         MessageSender2.getInstance().sendString(this.boardId, game.kind, "");
         gCanvas.showInfo("Please wait...");
      }

   }

   @Override
   public final void updateScreen() {
   }

   /**
    * numRows is the ceiling of size / columns. Example: 15 slots in 7 columns gives 2 + 1 = 3
    * rows. The content height is 10 + rows * cellSize, and the viewport height is the screen less
    * defaultHeight, half of offsetY and 20.
    */
   public final void updateScrollBounds() {
      if(this.games != null) {
         int numRows = this.games.size() / this.columns;
         if(this.games.size() % this.columns != 0) {
            ++numRows;
         }

         gCanvas.cameraState.setup(20, 20, this.cellSize, this.cellSize, this.columns * this.cellSize, 10 + numRows * this.cellSize, gCanvas.width, gCanvas.height - defaultHeight - this.offsetY / 2 - 20, this.games.size());
      }

   }
}
