/*
 * Runs one game on a 9-column by 10-row grid whose pieces live in a 256-entry BoardState, taking
 * key and touch input, checking the local player's moves and animating every move. handleInput
 * moves the cursor and calls selectCurrent, which either selects a piece or plays a move and
 * leaves it in pendingMove for ChessScreen.onHook to send; makeMove applies an opponent's move.
 * draw slides the moved piece over a snapshot of the squares taken before the move, then calls
 * finishTurn and updateTurn, which use checkGameOver to decide whether play continues. layout must
 * run before drawing because it sets the cell size and origins used by every coordinate.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.ResourcePack;

public final class ChessBoard {

	/**
	 * With ROW_OFFSET, maps cursor column and row 0 to array column and row 3 of the 256-square
	 * layout, and maps array squares back to pixel cells.
	 */
	private final int COL_OFFSET = 3;

	private final int ROW_OFFSET = 3;

	/**
	 * Extra downward pixel shift applied to pieces, markers and touch mapping, but not to the grid
	 * that drawBoard draws from frameY.
	 */
	private int offsetY = 7;

	/**
	 * Pixels trimmed from frame and grid line lengths: 2 in the large layout, 0 in the small one.
	 */
	private int frameInset = 0;

	/**
	 * Length of each corner tick drawn by drawCornerMarks: 6 in the large layout, 4 in the small
	 * one.
	 */
	private int frameSize;

	/**
	 * frameX and frameY are the top-left of the drawn grid, centring boardPixelWidth by
	 * boardPixelHeight in the area above BaseScreen.defaultHeight.
	 */
	private int frameX;

	private int frameY;

	/**
	 * dX and dY are the origin for pieces, markers and touches, centring a 9 by 10 cell area, so
	 * they differ from frameX and frameY.
	 */
	private int dX;

	private int dY;

	// true when the board is drawn from the opponent's side
	public static boolean flipped = false;

	/**
	 * Chooses in draw between sliding the moved piece and holding it on its origin square; set by
	 * makeMove and by ChessScreen.onNotify when the local move comes back.
	 */
	public static boolean moveConfirmed;

	/**
	 * Set by checkGameOver when the position is lost or the searched evaluation is below -9800.
	 */
	public static boolean gameOver;

	private BoardState position;

	private FrameImage pieceSprites;

	/**
	 * From and to squares of the local move waiting to be sent, or null; squares above 127 are
	 * stored as negative bytes.
	 */
	public byte pendingMove[] = null;

	/**
	 * -999 means no result; 2 plain move, 4 capture, 6 checkmate. A result of 2, 4 or 6 makes draw
	 * call finishTurn once after the slide ends.
	 */
	private int moveResult = -999;

	private boolean moving = false;

	/**
	 * animX and animY hold the sliding piece's pixel top-left, or -1 when no slide has started.
	 */
	private int animY = -1;

	private int animX = -1;

	private int cursorX = 0;

	/**
	 * The cursor column stays in 0..8 and the row in 0..9; it starts at the bottom-left cell.
	 */
	private int cursorY = 9;

	/**
	 * 0 after creation or re-layout, 1 after an opponent move is applied, 2 while waiting for the
	 * opponent with selection blocked and the snapshot drawn, 3 once checkGameOver ends play.
	 */
	public volatile int state;

	/**
	 * Copy of position.squares taken before the local move and at finishTurn, drawn during
	 * animations and in state 2.
	 */
	private byte snapshot[] = new byte[256];

	/**
	 * Cycles 0..5 for marker type 1: frames 0-2 draw the bitmap in place, frames 3-5 draw it 3
	 * pixels lower.
	 */
	private short blinkCounter = 0;

	/**
	 * 0 means nothing is selected; selectCurrent only tries a move when it is above 0.
	 */
	private int selectedSquare;

	/**
	 * Encoded move from BoardState.moveOf, or 0 when no move is marked.
	 */
	private int lastMove;

	private int boardWidth;

	private int boardHeight;

	/**
	 * Eight cells across and nine down plus 8 pixels of border, because the 9 by 10 grid lines
	 * enclose 8 by 9 cells.
	 */
	private int boardPixelWidth;

	private int boardPixelHeight;

	private int cellSize;

	/**
	 * The "p" bitmap used as the cursor marker.
	 */
	private Bitmap pieceImage;

	/**
	 * Resets the static flags because they outlive any single board, sets up start position 0,
	 * loads the marker bitmap, releases the resource pack and lays out.
	 */
	public ChessBoard() {
		moveConfirmed = false;
		flipped = false;
		gameOver = false;
		position = new BoardState();
		position = new BoardState();
		state = 0;
		position.setup(BoardState.START_POSITIONS[0]);
		ResourcePack.open2("img");
		pieceImage = ResourcePack.loadBitmap("p");
		ResourcePack.instance = null;
		layout();
	}

	/**
	 * Centres sprite frame piece on its cell, mirroring the square when flipped. With cellSize 26
	 * and column 5, x = dX + 2*26 + 13 = dX + 65; sizes other than 18 shift the sprite 1 pixel
	 * right and down.
	 */
	private void drawPiece(int piece, int position, DrawHelper g) {
		if (flipped) position = BoardState.flip(position);
		int i = dX + (BoardState.colOf(position) - COL_OFFSET) * cellSize + (cellSize >> 1);
		int j = dY + (BoardState.rowOf(position) - ROW_OFFSET) * cellSize + (cellSize >> 1);
		if (cellSize == (18)) pieceSprites.drawFrame(piece, i, (offsetY + j), 0, 3, g);
		else pieceSprites.drawFrame(piece, i + 1, (1) + (offsetY + j), 0, 3, g);
	}

	/**
	 * Draws four L-shaped ticks of frameSize pixels around the grid point (i, j), leaving a small
	 * gap at the point; pass c = 1 draws a shadow offset 1 pixel, then pass c = 0 draws over it in
	 * the second colour.
	 */
	private void drawCornerMarks(DrawHelper g, int i, int j) {
		for (int c = 1; c >= 0; c--) {
			if (c == 0) g.setColor(-10147324);
			else g.setColor(-3377649);
			for (int k = 0; k < 2; k++) for (int l = 0; l < 2; l++) {
				g.fillRect(((i - 1) - frameSize + ((frameSize + 3) * k) + c), ((j - 2) + ((l << 2)) + c), frameSize, 1);
				g.fillRect(((i - 2) + ((k << 2)) + c), ((j - 1) - frameSize + ((frameSize + 3) * l) + c), 1, frameSize);
			}

		}

	}

	/**
	 * Draws marker type cb on square i: 0 still bitmap, 1 bobbing bitmap, 2 two-pixel outline
	 * around the cell, 3 filled square half a cell wide at its centre.
	 */
	private void drawMarker(DrawHelper g, short cb, int i) {
		if (flipped) i = BoardState.flip(i);
		int k = dX + (BoardState.colOf(i) - COL_OFFSET) * cellSize;
		int j = dY + (BoardState.rowOf(i) - ROW_OFFSET) * cellSize;
		switch (cb) {
			case 0: {
				if (cellSize == (36) || cellSize == (26)) DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
				else if (cellSize == 26) DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
				else DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
				break;
			}
			case 1: {
				blinkCounter = (short) ((blinkCounter + 1) % 6);
				if (blinkCounter < 3) {
					if (cellSize == (36) || cellSize == (26)) DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
					else if (cellSize == 26) DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
					else DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
				} else {
					if (cellSize == (36) || cellSize == (26)) DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (3) + (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
					else if (cellSize == 26) DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (3) + (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
					else DrawHelper.drawBitmapAligned(pieceImage, k + (cellSize >> 1) - 3, (3) + (j + (cellSize >> 1)) + offsetY, DrawHelper.LEFT | DrawHelper.TOP);
				}
				break;
			}
			case 2: {
				g.setColor(-1966080);
				g.strokeRect(k, (offsetY) + j, cellSize, cellSize);
				g.strokeRect(k + 1, (1) + j + offsetY, (cellSize) - 2, (cellSize) - 2);
				break;
			}
			case 3: {
				g.setColor(-10147324);
				g.fillRect(k + (cellSize >> 2), (j + (cellSize >> 2) + offsetY), (cellSize >> 1), (cellSize >> 1));
				break;
			}
			default: {
				break;
			}
		}
	}

	// selects an own piece under the cursor, or tries to move the selected piece there
	private void selectCurrent() {
		// Maps the cursor cell to a square, mirrored to the real square when flipped.
		int square = BoardState.squareAt(cursorX + COL_OFFSET, cursorY + ROW_OFFSET);
		if (flipped) square = BoardState.flip(square);
		// A piece of the side to move is selected; clearing lastMove makes draw mark the selection
		// instead of the previous move.
		if ((position.squares[square] & BoardState.sideFlag(position.side)) != 0) {
			lastMove = 0;
			selectedSquare = square;
		} else {
			// The move is recorded before it is checked and dropped at the end when it fails.
			pendingMove = new byte[2];
			pendingMove[0] = (byte) selectedSquare;
			pendingMove[1] = (byte) square;
			if (selectedSquare > 0) {
				int move = BoardState.moveOf(selectedSquare, square);
				boolean moved;
				if (position.isLegalMove(move)) {
					byte capture = position.squares[BoardState.toSquare(move)];
					// The pre-move squares are saved so draw can animate from the board as it
					// looked before the move.
					System.arraycopy(position.squares, 0, snapshot, 0, 256);
					if (position.makeMove(move)) {
						if (capture > 0) position.onCapture();
						moving = true;
						moveResult = position.isCheckmate() ? 6 : capture > 0 ? 4 : 2;
						if (moveResult == 6) GameTable.showBubble("checkmate", 65, -1);
						selectedSquare = 0;
						lastMove = move;
						moved = true;
					} else {
						GameTable.showBubble("Cannot move", 65, -1);
						moved = false;
					}
				} else moved = false;
				// On success the method returns with pendingMove kept for ChessScreen.onHook to
				// send.
				if (moved) return;
			}
			GameTable.showBubble("Cannot move", 65, -1);
			pendingMove = null;
		}
	}

	/**
	 * Unless play ended, enters waiting state 2 and refreshes the snapshot so the board stays as
	 * it is while the opponent moves.
	 */
	private void finishTurn() {
		if (!checkGameOver()) {
			state = 2;
			System.arraycopy(position.squares, 0, snapshot, 0, 256);
		}
	}

	/**
	 * Example with width 240 and 260 pixels above the bar: min(240/9, 260/10) = 26 reaches 26 at
	 * scale 1, giving cellSize 26, 22-pixel sprites "p1", boardPixelWidth 216, frameX 12 and dX
	 * (240 - 234)/2 = 3.
	 */
	public final void layout() {
		int i = 1;
		ResourcePack.open2("img");
		boardWidth = gCanvas.width;
		boardHeight = gCanvas.height - BaseScreen.defaultHeight - 15;
		cellSize = Math.min(boardWidth / 9, boardHeight / 10);
		int k;
		int l;
		if (cellSize >= (BaseScreen.scale * 26)) {
			cellSize = BaseScreen.scale * 26;
			k = 22;
			frameSize = 6;
			frameInset = 2;
			l = 1;
		} else {
			frameSize = 4;
			l = 3;
			// Only scale 1 forces the small cell to 13; at other scales the computed size stays.
			if (BaseScreen.scale == 1) cellSize = 13;
			k = 12;
			frameInset = 0;
		}
		// Scale 2 always uses sprite set 1 at size 20 per scale unit, otherwise the set follows
		// the branch above.
		if (BaseScreen.scale == 2) {
			k = 20;
		} else {
			i = l;
		}
		boardPixelWidth = (cellSize << 3) + 8;
		boardPixelHeight = (cellSize * 9) + 8;
		pieceSprites = FrameImage.load("p" + i, BaseScreen.scale * k, k * BaseScreen.scale);
		frameX = (gCanvas.width - boardPixelWidth) / 2;
		frameY = (gCanvas.height - BaseScreen.defaultHeight - boardPixelHeight) / 2;
		ResourcePack.loadBitmap("s" + i);
		ResourcePack.instance = null;
		int w = cellSize * 9;
		int h = cellSize * 10;
		dX = (boardWidth - w) / 2;
		dY = (boardHeight - h) / 2;
	}

	public final void makeMove(int x, int y) {
		// Bytes from the network are signed, so adding 256 restores squares 128..255; for example
		// -90 becomes 166.
		if (x < 0) x += 256;
		if (y < 0) y += 256;
		int move = BoardState.moveOf(x, y);
		// Illegal or rejected moves are ignored without a message.
		if (!position.isLegalMove(move)) return;
		byte capture = position.squares[BoardState.toSquare(move)];
		if (!position.makeMove(move)) return;
		if (capture > 0) position.onCapture();
		if (position.isCheckmate()) GameTable.showBubble("checkmate", 65, -1);
		lastMove = move;
		// State 1 lets the local player select again.
		state = 1;
		if (state == 3) animY = 0;
		moving = true;
		// Marks the move confirmed so draw starts sliding the piece at once.
		moveConfirmed = true;
	}

	public final void draw(DrawHelper g) {
		if (moving) {
			// The local move awaits the server: every other piece is drawn from the snapshot and
			// the moved piece stays on its origin square.
			if (!moveConfirmed) {
				int i = BoardState.fromSquare(lastMove);
				int d = flipped ? BoardState.flip(i) : i;
				int j = dX + (BoardState.colOf(d) - COL_OFFSET) * cellSize + (cellSize >> 1);
				int i1 = dY + (BoardState.rowOf(d) - ROW_OFFSET) * cellSize + (cellSize >> 1);
				for (int j1 = 0; j1 < 256; j1++) if (BoardState.isOnBoard(j1)) if (j1 != i) {
					int k1 = snapshot[j1];
					if (k1 > 0) {
						// Codes 9..15 map to frames 0..6 and codes above 16 lose 10, so 9 gives
						// frame 0 and 17 gives frame 7.
						if (k1 > 8 && k1 < 16) drawPiece(k1 - 9, j1, g);
						if (k1 > 16) drawPiece(k1 - 10, j1, g);
					}
				}
				int j2 = snapshot[i];
				if (j2 > 0) {
					if (j2 > 8 && j2 < 16) j2 -= 9;
					if (j2 > 16) j2 -= 10;
				}
				pieceSprites.drawFrame(j2, j + 1, (i1 + 1) + offsetY, 0, 3, g);
				return;
			} else {
				int k2 = BoardState.fromSquare(lastMove);
				int i3 = BoardState.toSquare(lastMove);
				int d = flipped ? BoardState.flip(k2) : k2;
				int k3 = dX + (BoardState.colOf(d) - COL_OFFSET) * cellSize;
				int i4 = dY + (BoardState.rowOf(d) - ROW_OFFSET) * cellSize;
				int d1 = flipped ? BoardState.flip(i3) : i3;
				int k4 = dX + (BoardState.colOf(d1) - COL_OFFSET) * cellSize;
				int i5 = dY + (BoardState.rowOf(d1) - ROW_OFFSET) * cellSize;
				if (animX == -1) {
					animX = k3;
					animY = i4;
				}
				byte byte0 = position.squares[i3];
				if (byte0 > 8 && byte0 < 16) byte0 -= 9;
				// Here codes above 16 lose 17, so both colours give the same type 0..6 for
				// choosing the slide pattern.
				if (byte0 > 16) byte0 -= 17;
				// Step per frame is a quarter cell; with cellSize 26 it is 6, so a 52-pixel slide
				// takes 8 steps to 48 and a ninth that snaps to 52.
				int l5 = cellSize >> 2;
				switch (byte0) {
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 6:
						if (k3 < k4) if (animX + l5 < k4) animX += l5;
						else animX = k4;
						else if (k3 > k4) if (animX - l5 > k4) animX -= l5;
						else animX = k4;
						if (i4 < i5) if (animY + l5 < i5) animY += l5;
						else animY = i5;
						else if (i4 > i5) if (animY - l5 > i5) animY -= l5;
						else animY = i5;
						break;
					// Type 3 moves twice as fast along its longer axis, so both axes arrive
					// together.
					case 3:
						if (Math.abs(k4 - k3) < Math.abs(i5 - i4)) {
							if (k3 < k4) if (animX + l5 < k4) animX += l5;
							else animX = k4;
							else if (k3 > k4) if (animX - l5 > k4) animX -= l5;
							else animX = k4;
							if (i4 < i5) if (animY + l5 < i5) animY += l5 * 2;
							else animY = i5;
							else if (i4 > i5) if (animY - l5 > i5) animY -= l5 * 2;
							else animY = i5;
						} else {
							if (k3 < k4) if (animX + l5 < k4) animX += l5 * 2;
							else animX = k4;
							else if (k3 > k4) if (animX - l5 > k4) animX -= l5 * 2;
							else animX = k4;
							if (i4 < i5) if (animY + l5 < i5) animY += l5;
							else animY = i5;
							else if (i4 > i5) if (animY - l5 > i5) animY -= l5;
							else animY = i5;
						}
						break;
				}
				for (int k5 = 0; k5 < 256; k5++) if (BoardState.isOnBoard(k5)) if (k5 != k2) {
					int i6 = snapshot[k5];
					if (i6 > 0) {
						if (i6 > 8 && i6 < 16) drawPiece(i6 - 9, k5, g);
						if (i6 > 16) drawPiece(i6 - 10, k5, g);
					}
				}
				int j6 = snapshot[k2];
				if (j6 > 0) {
					if (j6 > 8 && j6 < 16) j6 -= 9;
					if (j6 > 16) j6 -= 10;
				}
				pieceSprites.drawFrameAt(j6, animX + 1, (animY + 1) + offsetY, 0, g);
				boolean flag = false;
				// On arrival the slide is reset; a result of 2, 4 or 6 is kept so the next frame
				// runs finishTurn through the branch below.
				if ((animX == k4) && (animY == i5)) {
					if ((moveResult != 2) && (moveResult != 4) && (moveResult != 6)) moveResult = -999;
					animX = -1;
					animY = -1;
					moving = false;
					flag = true;
				}
				if (!flag) return;
			}
		} else if ((moveResult == 2) || (moveResult == 4) || (moveResult == 6)) {
			finishTurn();
			moveResult = -999;
		}
		updateTurn();
		int l2;
		int l3;
		for (int l1 = 0; l1 < 256; l1++) {
			if (BoardState.isOnBoard(l1)) {
				int l4;
				// In state 2 the snapshot is drawn, otherwise the live position.
				if (state != 2) l4 = position.squares[l1];
				else l4 = snapshot[l1];
				if (l4 > 0) {
					if (l4 > 8 && l4 < 16) drawPiece(l4 - 9, l1, g);
					if (l4 > 16) drawPiece(l4 - 10, l1, g);
				}
			}
		}
		// The last move gets a filled square on its origin and an outline on its target; without
		// one, the selected piece gets the outline.
		if (lastMove > 0) {
			l3 = BoardState.fromSquare(lastMove);
			l2 = BoardState.toSquare(lastMove);
			drawMarker(g, (short) 3, l3);
			drawMarker(g, (short) 2, l2);
		} else {
			if (selectedSquare > 0) drawMarker(g, (short) 2, selectedSquare);
			l2 = 0;
			l3 = 0;
		}
		int j7 = BoardState.squareAt(cursorX + COL_OFFSET, cursorY + ROW_OFFSET);
		j7 = flipped ? BoardState.flip(j7) : j7;
		if ((j7 != l3) && (j7 != l2) && (j7 != selectedSquare)) {
			// Over other squares the cursor is still when bit 3 of the square matches the viewer's
			// side test and bobs otherwise; over marked squares it is always still.
			if (flipped) if ((position.squares[j7] & (1 << 3)) != 0) drawMarker(g, (short) 0, j7);
			else drawMarker(g, (short) 1, j7);
			else if ((position.squares[j7] & (1 << 3)) == 0) drawMarker(g, (short) 0, j7);
			else drawMarker(g, (short) 1, j7);
		} else drawMarker(g, (short) 0, j7);
	}

	/**
	 * In state 0, when the side to move is not the viewer's, with the unflipped viewer playing
	 * side 0, the turn goes straight to waiting state 2.
	 */
	public final void updateTurn() {
		if ((state == 0)) {
			if ((position.side == 0 ? flipped : !flipped)) finishTurn();
		}
	}

	/**
	 * Pass 1 draws in the shadow colour 1 pixel offset, pass 0 in the main colour; the pass index
	 * also picks the half for the decorations below it, bottom for 1 and top for 0.
	 */
	public final void drawBoard(DrawHelper g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		for (int i = 1; i >= 0; i--) {
			int k = 0;
			if (i == 0) {
				k = 1;
				g.setColor(-10147324);
			} else g.setColor(-3377649);
			g.strokeRect((frameX + i), (frameY + i), boardPixelWidth - frameInset, boardPixelHeight - frameInset);
			g.strokeRect(frameX + 1 + i, frameY + 1 + i, ((boardPixelWidth - 1) - frameInset) - k, ((boardPixelHeight - 1) - frameInset) - k);
			// The band between rows 4 and 5 gets only its two edge lines, as the loop below draws
			// vertical lines in two 4-cell halves.
			g.fillRect(frameX + 3 + i, frameY + 3 + (cellSize << 2), 1, cellSize);
			g.fillRect((frameX + 3 + i + (cellSize << 3)), frameY + 3 + (cellSize << 2), 1, (cellSize));
			for (int j = 0; j < 2; j++) {
				for (int l = 0; l < 9; l++) g.fillRect(frameX + 3 + i + (cellSize * l), frameY + 3 + i + (j * 5 * cellSize), 1, (cellSize << 2));
				for (int j1 = 0; j1 < 5; j1++) g.fillRect(frameX + 3 + i, frameY + 3 + i + (cellSize * j1) + (j * 5 * cellSize), ((boardPixelWidth - 5)) - frameInset, 1);
			}
			// Clipping inside the frame cuts the outer ticks of the marks on columns 0 and 8.
			DrawHelper.clipRect(frameX + 3, 0, (boardPixelWidth - 6), boardPixelHeight);
			for (int i1 = 0; i1 < 5; i1++) {
				int x, y, k3;
				k3 = 2 * i1;
				x = frameX + 3 + k3 * cellSize;
				y = frameY + 3 + (3 * cellSize) + i * 3 * cellSize;
				drawCornerMarks(g, x, y);
			}

			DrawHelper.clipRect(0, 0, gCanvas.width, gCanvas.height);
			// Dot at column 4 and diagonal cross over columns 3..5, on rows 0..2 or 7..9 depending
			// on the pass.
			g.fillRect(frameX + 2 + (4 * cellSize), frameY + 2 + cellSize + (i * 7 * cellSize), 3, 3);
			g.drawLine(frameX + 3 + (3 * cellSize), (frameY + 3 + (i * 7 * cellSize)), (frameX + 3 + (5 * cellSize)), (frameY + 3 + ((2 * cellSize)) + (i * 7 * cellSize)));
			g.drawLine(frameX + 3 + (3 * cellSize), (frameY + 3 + ((2 * cellSize)) + (i * 7 * cellSize)), (frameX + 3 + (5 * cellSize)), (frameY + 3 + (i * 7 * cellSize)));
			int x, y;
			x = frameX + 3 + cellSize;
			y = frameY + 3 + (2 * cellSize + i * 5 * cellSize);
			drawCornerMarks(g, x, y);
			x = frameX + 3 + cellSize + (6 * cellSize);
			y = frameY + 3 + (2 * cellSize + i * 5 * cellSize);
			drawCornerMarks(g, x, y);
		}

	}

	/**
	 * Returns true when play ends. When search(3) returns above 0, state becomes 3 and gameOver is
	 * set only if evaluate gives below -9800; otherwise play ends only at moveCount 100.
	 */
	public final boolean checkGameOver() {
		boolean flag = true;
		if (position.isLost()) {
			gameOver = true;
			state = 3;
		} else {
			int i = position.search(3);
			if (i > 0) {
				if (position.evaluate(i) < -9800) gameOver = true;
				state = 3;
			} else if (position.moveCount == 100) state = 3;
			else {
				flag = false;
			}
		}
		return flag;
	}

	public final void handleInput() {
		int i = 0;
		int j = 0;
		if (!moving) {
			// Selection is blocked in state 2, and in state 3 once the game is over, so the move
			// that ended it stays pending. Keys 2, 4, 6 and 8 move the cursor and key 5 selects.
			if (state < 2) if (gCanvas.keyDown[5]) selectCurrent();
			if (gCanvas.keyDown[8]) j = 1;
			else if (gCanvas.keyDown[2]) j = -1;
			if (gCanvas.keyDown[6]) i = 1;
			else if (gCanvas.keyDown[4]) i = -1;
			// Cursor keys wrap around, so moving left from column 0 goes to column 8.
			cursorX = ((cursorX + i) + 9) % 9;
			cursorY = ((cursorY + j) + 10) % 10;
			if ((gCanvas.touching && (gCanvas.currentScreen.dialog == null || !gCanvas.currentScreen.dialog.visible))) {
				// Touches count inside a padded area around the board: 8 extra pixels on screens
				// wider than 200, else 4.
				int k = gCanvas.width > 200 ? 2 * 4 : 4;
				int j1 = gCanvas.width > 200 ? 2 * 4 : 4;
				if (gCanvas.isTouchIn(dX - (cellSize >> 1), k + dY + offsetY - (cellSize >> 1), boardPixelWidth + j1 + cellSize, boardPixelHeight + 10 + cellSize)) {
					// Pixel to cell by integer division: with dX 3 and cellSize 26, touchX 60
					// gives (60 - 3)/26 = 2.
					cursorX = (gCanvas.touchX - dX) / cellSize;
					cursorY = (gCanvas.touchY - dY - offsetY) / cellSize;
					if (state < 2) {
						selectCurrent();
						// A touch selection also ticks fireItem's handler, the command ChessScreen
						// binds to the left key.
						ChessScreen.fireItem.handler.tick();
					}
				}
			}
		}
	}
}
