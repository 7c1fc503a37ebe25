package unnamed;

import java.util.Arrays;
import java.util.Random;

/**
 * A Chinese chess position and its rules, for ChessBoard. The board is a 16 x 16 array of 256
 * squares, square = column + row * 16: the nine files are columns 3 to 11 and the ten ranks rows 3
 * to 12. Side 0 (red, which moves first) starts at the bottom, rows 8 to 12, side 1 (black) at the
 * top, rows 3 to 7, and the river runs between rows 7 and 8. A piece is its side's flag (8 for
 * side 0, 16 for side 1) plus its type: 1 king, 2 advisor, 3 bishop, 4 knight, 5 rook, 6 cannon,
 * 7 pawn; 0 is an empty square. A move keeps its source square in the low byte and its target
 * square in the next one.
 */
public final class BoardState {

	public static final int KING = 1;

	public static final int ADVISOR = 2;

	public static final int BISHOP = 3;

	public static final int KNIGHT = 4;

	public static final int ROOK = 5;

	public static final int CANNON = 6;

	public static final int PAWN = 7;

	// Score of a lost position, for the side to move; ChessBoard counts anything under -9800 as lost.
	public static final int LOSS_SCORE = 9900;

	/**
	 * Start positions in FEN letters, ranks from the top (black) down, files from the left; upper
	 * case is red. Entry 0 is the ordinary game.
	 */
	public static final String[] START_POSITIONS = {"rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR"};

	private static final String PIECE_LETTERS = "kabnrcp";

	// One random key per piece code and square, and one for black to move; a position's key is the
	// exclusive or of the keys of its pieces.
	private static final long[][] PIECE_KEYS = new long[24][256];

	private static final long BLACK_KEY;

	static {
		Random random = new Random(0x5A0BL);
		for (int i = 0; i < 24; i++) for (int j = 0; j < 256; j++)
			PIECE_KEYS[i][j] = random.nextLong();
		BLACK_KEY = random.nextLong();
	}

	public final byte[] squares = new byte[256];

	// the side to move: 0 red, 1 black
	public int side;

	// moves made since the last capture; 100 of them end the game as a draw
	public int moveCount;

	private long key;

	// One entry per move since the last capture: the move, the piece it took, the key of the
	// position before it and whether it gave check.
	private int[] moves = new int[128];

	private byte[] taken = new byte[128];

	private long[] keys = new long[128];

	private boolean[] checks = new boolean[128];

	private int historySize;

	public static int squareAt(int col, int row) {
		return col + (row << 4);
	}

	public static int colOf(int square) {
		return square & 15;
	}

	public static int rowOf(int square) {
		return square >> 4;
	}

	/**
	 * The square seen from the other side of the board: column 3 becomes 11 and row 3 becomes 12.
	 */
	public static int flip(int square) {
		return 254 - square;
	}

	public static boolean isOnBoard(int square) {
		int col = colOf(square);
		int row = rowOf(square);
		return square >= 0 && square < 256 && col >= 3 && col <= 11 && row >= 3 && row <= 12;
	}

	public static int moveOf(int from, int to) {
		return from + (to << 8);
	}

	public static int fromSquare(int move) {
		return move & 255;
	}

	public static int toSquare(int move) {
		return (move >> 8) & 255;
	}

	public static int sideFlag(int side) {
		return 8 + (side << 3);
	}

	private static int sideOf(int piece) {
		return (piece & 16) != 0 ? 1 : 0;
	}

	// The palaces are columns 6 to 8 of rows 3 to 5 (black) and of rows 10 to 12 (red).
	private static boolean inPalace(int square) {
		int col = colOf(square);
		int row = rowOf(square);
		return col >= 6 && col <= 8 && (row >= 3 && row <= 5 || row >= 10 && row <= 12);
	}

	// The half of the board below (red) or above (black) the river.
	private static boolean onOwnHalf(int square, int side) {
		return side == 0 ? rowOf(square) >= 8 : rowOf(square) <= 7;
	}

	/**
	 * Places the pieces of a start position, red to move.
	 */
	public final void setup(String position) {
		for (int i = 0; i < 256; i++)
			squares[i] = 0;
		int row = 3;
		int col = 3;
		for (int i = 0; i < position.length(); i++) {
			char c = position.charAt(i);
			if (c == '/') {
				row++;
				col = 3;
			} else if (c >= '1' && c <= '9') col += c - '0';
			else {
				int type = PIECE_LETTERS.indexOf(Character.toLowerCase(c)) + 1;
				if (type > 0 && isOnBoard(squareAt(col, row)))
					squares[squareAt(col, row)] = (byte) (sideFlag(Character.isUpperCase(c) ? 0 : 1) + type);
				col++;
			}
		}
		side = 0;
		moveCount = 0;
		historySize = 0;
		key = 0L;
		for (int i = 0; i < 256; i++)
			if (squares[i] != 0) key ^= PIECE_KEYS[squares[i]][i];
	}

	/**
	 * True when the move takes a piece of the side to move to a square not held by its own pieces,
	 * along that piece's path. Whether it leaves the own king attacked is left to makeMove.
	 */
	public final boolean isLegalMove(int move) {
		int from = fromSquare(move);
		int to = toSquare(move);
		if (!isOnBoard(from) || !isOnBoard(to) || from == to) return false;
		int flag = sideFlag(side);
		if ((squares[from] & flag) == 0 || (squares[to] & flag) != 0) return false;
		return canReach(from, to);
	}

	// The movement rules of the piece on from, whoever is to move; the target's owner is not looked
	// at, except that a cannon needs a piece there to jump.
	private boolean canReach(int from, int to) {
		int piece = squares[from];
		int pieceSide = sideOf(piece);
		int dCol = colOf(to) - colOf(from);
		int dRow = rowOf(to) - rowOf(from);
		int absCol = Math.abs(dCol);
		int absRow = Math.abs(dRow);
		switch (piece & 7) {
			case KING:
				return inPalace(to) && absCol + absRow == 1;
			case ADVISOR:
				return inPalace(to) && absCol == 1 && absRow == 1;
			case BISHOP:
				// two points diagonally, not across the river, and not over a piece on the point
				// between
				return absCol == 2 && absRow == 2 && onOwnHalf(to, pieceSide) && squares[(from + to) >> 1] == 0;
			case KNIGHT:
				// one point straight, then one diagonally outward; a piece on the straight point
				// blocks it
				if (absCol == 1 && absRow == 2) return squares[from + (dRow / 2 << 4)] == 0;
				if (absCol == 2 && absRow == 1) return squares[from + dCol / 2] == 0;
				return false;
			case ROOK:
				return (dCol == 0 || dRow == 0) && piecesBetween(from, to) == 0;
			case CANNON:
				// moves as a rook, but takes by jumping exactly one piece
				if (dCol != 0 && dRow != 0) return false;
				return piecesBetween(from, to) == (squares[to] == 0 ? 0 : 1);
			case PAWN: {
				int forward = pieceSide == 0 ? -1 : 1;
				if (dCol == 0 && dRow == forward) return true;
				// once across the river it may also step sideways, never back
				return dRow == 0 && absCol == 1 && !onOwnHalf(from, pieceSide);
			}
			default:
				return false;
		}
	}

	// Pieces strictly between two squares of one row or one column.
	private int piecesBetween(int from, int to) {
		int step;
		if (rowOf(from) == rowOf(to)) step = to > from ? 1 : -1;
		else step = to > from ? 16 : -16;
		int count = 0;
		for (int square = from + step; square != to; square += step)
			if (squares[square] != 0) count++;
		return count;
	}

	/**
	 * True when the king of the given side is attacked, which includes facing the other king on an
	 * open file.
	 */
	private boolean isAttacked(int kingSide) {
		int king = -1;
		int kingPiece = sideFlag(kingSide) + KING;
		for (int i = 0; i < 256; i++)
			if (squares[i] == kingPiece) {
				king = i;
				break;
			}
		if (king < 0) return false;
		int enemy = sideFlag(1 - kingSide);
		for (int i = 0; i < 256; i++) {
			if ((squares[i] & enemy) == 0) continue;
			if ((squares[i] & 7) == KING) {
				if (colOf(i) == colOf(king) && piecesBetween(i, king) == 0) return true;
			} else if (canReach(i, king)) return true;
		}
		return false;
	}

	/**
	 * Plays the move for the side to move and passes the turn. A move that would leave the own king
	 * attacked is taken back and false is returned.
	 */
	public final boolean makeMove(int move) {
		int from = fromSquare(move);
		int to = toSquare(move);
		byte piece = squares[from];
		byte target = squares[to];
		long before = key;
		if (target != 0) key ^= PIECE_KEYS[target][to];
		key ^= PIECE_KEYS[piece][from] ^ PIECE_KEYS[piece][to] ^ BLACK_KEY;
		squares[to] = piece;
		squares[from] = 0;
		if (isAttacked(side)) {
			squares[from] = piece;
			squares[to] = target;
			key = before;
			return false;
		}
		if (historySize == moves.length) {
			moves = Arrays.copyOf(moves, historySize * 2);
			taken = Arrays.copyOf(taken, historySize * 2);
			keys = Arrays.copyOf(keys, historySize * 2);
			checks = Arrays.copyOf(checks, historySize * 2);
		}
		side = 1 - side;
		moves[historySize] = move;
		taken[historySize] = target;
		keys[historySize] = before;
		checks[historySize] = isAttacked(side);
		historySize++;
		moveCount++;
		return true;
	}

	// Takes back the last move of the history.
	private void undoMove() {
		historySize--;
		int move = moves[historySize];
		squares[fromSquare(move)] = squares[toSquare(move)];
		squares[toSquare(move)] = taken[historySize];
		key = keys[historySize];
		side = 1 - side;
		moveCount--;
	}

	/**
	 * A capture cannot be undone by repeating moves, so the history and the move count start over.
	 */
	public final void onCapture() {
		historySize = 0;
		moveCount = 0;
	}

	// True when the side to move has a move that does not leave its king attacked.
	private boolean hasLegalMove() {
		for (int from = 0; from < 256; from++) {
			if ((squares[from] & sideFlag(side)) == 0) continue;
			for (int to = 0; to < 256; to++) {
				int move = moveOf(from, to);
				if (isLegalMove(move) && makeMove(move)) {
					undoMove();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the king of the side to move is attacked and no move saves it.
	 */
	public final boolean isCheckmate() {
		return isAttacked(side) && !hasLegalMove();
	}

	/**
	 * True when the side to move cannot move: checkmated, or stalemated, which loses as well.
	 */
	public final boolean isLost() {
		return !hasLegalMove();
	}

	/**
	 * Looks back through the moves since the last capture for the current position with the same
	 * side to move. Returns 0 until it has come back the given number of times; then 1, plus 2 when
	 * every move of the side to move in that stretch gave check, plus 4 when every move of the other
	 * side did.
	 */
	public final int search(int times) {
		boolean ownChecks = true;
		boolean otherChecks = true;
		int found = 0;
		for (int i = historySize - 1; i >= 0; i--) {
			// the last move was the other side's
			if (((historySize - i) & 1) == 1) otherChecks &= checks[i];
			else {
				ownChecks &= checks[i];
				if (keys[i] == key && ++found >= times) return 1 + (ownChecks ? 2 : 0) + (otherChecks ? 4 : 0);
			}
		}
		return 0;
	}

	/**
	 * The score of a repetition found by search, for the side to move: checking without end loses,
	 * any other repetition is a draw (0).
	 */
	public final int evaluate(int repetition) {
		boolean ownChecks = (repetition & 2) != 0;
		boolean otherChecks = (repetition & 4) != 0;
		if (ownChecks && !otherChecks) return -LOSS_SCORE;
		if (otherChecks && !ownChecks) return LOSS_SCORE;
		return 0;
	}
}
