/*
 * Runs the board-game table screen: one shared instance and a static ChessBoard created when a
 * seat is assigned and flipped for the seat that does not start. onNotify applies the opponent's
 * move or confirms the local one, onHook sends the local pendingMove, and updateScreen feeds input
 * to the board each frame. drawOverlay paints either the lobby or the board, bubbles and timed
 * messages.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.TextRenderer;

public final class ChessScreen extends GameTable {

	/**
	 * Filled with -1 on every seat change.
	 */
	private int[][] grid;

	private int messageTicks;

	private static ChessScreen instance;

	private static ChessBoard board;

	private static String pendingText = null;

	// The message lines drawn while messageTicks runs.
	private final Vector messages = new Vector();

	private final int lineHeight = TextRenderer.blackText.getLineHeight();

	// Set while a board takes input; gCanvas then shows the key pad over this screen.
	public static boolean boardReady;

	public ChessScreen() {
		super();
		grid = new int[20][20];
	}

	/**
	 * Creates the shared instance on first call and returns it afterwards.
	 */
	public static ChessScreen layoutPlayers() {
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
		// Restarts the turn deadline at now plus turnCountdown seconds.
		timerStart = System.currentTimeMillis() + (turnCountdown * 1000);
		turnPlayerId = timer;
		// The local player's own move coming back only starts its slide; any other seat's move is
		// applied to the board.
		if (seat == GameMidlet.gameState.id) ChessBoard.moveConfirmed = true;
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
		leftCommand = fireItem;
		rightCommand = menuItem;
		turnPlayerId = seat;
		turnCountdown = time;
		for (int i = 0; i < 20; i++) for (int j = 0; j < 20; j++)
			grid[i][j] = -1;

		timerStart = System.currentTimeMillis() + (time * 1000);
		board = new ChessBoard();
		if (seat == GameMidlet.gameState.id) {
			showBubble("your turn", 65, -1);
		} else {
			ChessBoard.flipped = true;
			showBubble("opponent's turn", 65, -1);
		}
		board.state = 0;
	}

	@Override
	public final void initLayout() {
		super.initLayout();
		if (board != null) {
			board.state = 0;
			board.updateTurn();
			board.layout();
		}
	}

	@Override
	public final void drawOverlay(DrawHelper g) {
		if (!inGame) {
			gCanvas.menuState.paint(g);
			drawPlayers(g);
			g.translate(0, 0);
			drawInfo(g);
		} else {
			gCanvas.resetOriginAndClip(g);
			drawBackground();
			drawPlayerNames(g);
			if (board != null) {
				board.drawBoard(g);
				board.draw(g);
			}
			drawBubbles(g);
		}
		gCanvas.resetOriginAndClip(g);
		if (messageTicks > 0) {
			int y = gCanvas.height - 65;
			// The last message is drawn lowest, 65 pixels above the bottom, with earlier ones
			// stacked above it.
			for (int j = messages.size() - 1; j >= 0; j--) {
				TextRenderer.blackText.drawText(g, (String) messages.elementAt(j), 10, y, 0);
				y -= lineHeight;
			}
		}
	}

	@Override
	public final void onHook() {
		gCanvas.clearKeyDown();
		// Sends only when play ended or a move is waiting; in the ended branch the move goes in a
		// placement message and stays pending, otherwise it goes out as a byte pair and is
		// cleared.
		if (ChessBoard.gameOver || board.pendingMove != null) {
			turnPlayerId = -1;
			if (board.checkGameOver()) {
				MessageSender2.getInstance().sendPlacement(playerCode, boardCode, 6, 10, 1, 0, board.pendingMove[0], board.pendingMove[1]);
			} else {
				MessageSender2.getInstance().sendByteQuad(playerCode, boardCode, board.pendingMove[0], board.pendingMove[1]);
				board.pendingMove = null;
			}
		}
	}

	@Override
	public final void updateScreen() {
		if (messageTicks > 0) messageTicks--;
		super.updateScreen();
		// Recomputed every frame from inGame and the board.
		boardReady = inGame && board != null;
		if (!inGame) {
			updateButtons();
		} else {
			leftCommand = fireItem;
			centerCommand = null;
			rightCommand = menuItem;
			if (timerStart != 0L && (timerNow = System.currentTimeMillis()) > timerStart) timerStart = 0L;
			if (board != null) {
				if (dialog != null && dialog.pending) dialog.update();
				board.handleInput();
			}
		}
	}
}
