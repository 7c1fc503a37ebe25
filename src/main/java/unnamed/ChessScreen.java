package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import screen.TextRenderer;

public final class ChessScreen extends GameLogic {

	private int[][] grid;

	private int messageTicks;

	private static ChessScreen instance;

	private static ChessBoard board;

	private static String pendingText = null;

	public ChessScreen() {
		super();
		grid = new int[20][20];
	}

	public static ChessScreen getInstance() {
		ChessScreen result;
		if (instance == null) {
			result = new ChessScreen();
			instance = result;
		} else result = instance;
		return result;
	}

	@Override
	public final void tick() {
		super.tick();
		gCanvas.clearKeyDown();
	}

	@Override
	public final void onNotify(int seat, byte updateRow, byte updateCol, int timer) {
		// Every notification restarts the turn timer.
		turnDeadline = System.currentTimeMillis() + (turnSeconds * 1000);
		currentTurn = timer;
		// The echo of our own move only confirms it, because its animation is already running
		// locally.
		if (seat == GameMidlet.gameState.userId) ChessBoard.moveConfirmed = true;
		else {
			board.makeMove(updateRow, updateCol);
		}
	}

	@Override
	public final void render(DrawHelper g) {
		drawOverlay(g);
		super.render(g);
	}

	@Override
	public final void onSeatChanged(int seat, int time) {
		inGame = true;
		leftCommand = leftSoftKey;
		rightCommand = rightSoftKey;
		currentTurn = seat;
		turnSeconds = time;
		for (int i = 0; i < 20; i++) for (int j = 0; j < 20; j++)
			grid[i][j] = -1;

		turnDeadline = System.currentTimeMillis() + (time * 1000);
		// A new board is made before flipped is set, because the constructor resets flipped to
		// false.
		board = new ChessBoard();
		if (seat == GameMidlet.gameState.userId) {
			showMessage("your turn", 65, -1);
		} else {
			ChessBoard.flipped = true;
			showMessage("opponent's turn", 65, -1);
		}
		board.state = 0;
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		if (board != null) {
			board.state = 0;
			board.updateTurn();
			// Layout is recomputed on every screen re-layout, for example after a size change.
			board.layout();
		}
	}

	@Override
	public final void drawOverlay(DrawHelper g) {
		if (!inGame) {
			gCanvas.menuState.paint(g);
			drawLobby(g);
			g.translate(0, 0);
			drawLobbyInfo(g);
		} else {
			gCanvas.drawBackdrop(g);
			drawHeader(g);
			if (board != null) {
				board.drawBoard(g);
				board.draw(g);
			}
			drawFooter(g);
		}
		gCanvas.drawBackdrop(g);
		if (messageTicks > 0) {
			int y = gCanvas.height - 65;
			for (int j = messages.size() - 1; j >= 0; j--) {
				TextRenderer.blackText.drawText(g, (String) messages.elementAt(j), 10, y, 0);
				y -= lineHeight;
			}
		}
	}

	@Override
	public final void onHook() {
		gCanvas.clearKeyDown();
		if (ChessBoard.gameOver || board.pendingMove != null) {
			currentTurn = -1;
			if (board.checkGameOver()) {
				// A finished game is reported together with the last move; otherwise only the move
				// pair is sent and then cleared.
				MessageSender2.getInstance().sendPlacement(roomId, boardId, 6, 10, 1, 0, board.pendingMove[0], board.pendingMove[1]);
			} else {
				MessageSender2.getInstance().sendBytePair(roomId, boardId, board.pendingMove[0], board.pendingMove[1]);
				board.pendingMove = null;
			}
		}
	}

	@Override
	public final void updateScreen() {
		if (messageTicks > 0) messageTicks--;
		super.updateScreen();
		if (!inGame) {
			updateLobby();
		} else {
			leftCommand = leftSoftKey;
			centerCommand = null;
			rightCommand = rightSoftKey;
			if (turnDeadline != 0L && (lastTime = System.currentTimeMillis()) > turnDeadline) turnDeadline = 0L;
			if (board != null) {
				if (dialog.pending) dialog.update();
				board.handleInput();
			}
		}
	}
}
