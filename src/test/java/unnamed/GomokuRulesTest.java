package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Caro's win check: exactly five in a line, not six, and not five closed at both ends. */
@RunWith(RobolectricTestRunner.class)
public class GomokuRulesTest {
	private static final int ME = 1, OTHER = 2;
	private GomokuScreen table;
	private int[][] board;

	@Before
	public void emptyBoard() throws Exception {
		gCanvas.resources = RuntimeEnvironment.getApplication().getResources();
		GameMidlet.gameState = new Unit2();
		table = GomokuScreen.layoutPlayers();
		table.onSeatChanged(ME, 30);
		board = (int[][]) field("board").get(table);
	}

	/** Five stones from (x, y) along (dx, dy), checked at the middle one. */
	private boolean five(int x, int y, int dx, int dy) throws Exception {
		for (int i = 0; i < 5; i++)
			board[x + i * dx][y + i * dy] = ME;
		Method check = GomokuScreen.class.getDeclaredMethod("checkWin", int.class, int.class);
		check.setAccessible(true);
		return (Boolean) check.invoke(table, x + 2 * dx, y + 2 * dy);
	}

	private int hint(String name) throws Exception {
		return field(name).getInt(table);
	}

	private static Field field(String name) throws Exception {
		Field f = GomokuScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Five wins along each of the four lines, and the hint line runs over exactly those stones. */
	@Test
	public void fiveWinInEveryDirection() throws Exception {
		int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
		for (int[] d : dirs) {
			emptyBoard();
			assertTrue(five(5, 10, d[0], d[1]));
			int hx = hint("hintX"), hy = hint("hintY");
			int ex = hx + 4 * hint("hintDirX"), ey = hy + 4 * hint("hintDirY");
			// the line's two ends are the first and the last of the five, in either order
			assertEquals(5 + 5 + 4 * d[0], hx + ex);
			assertEquals(10 + 10 + 4 * d[1], hy + ey);
			assertEquals(4 * Math.abs(d[0]), Math.abs(ex - hx));
		}
	}

	/** Six in a row do not win. */
	@Test
	public void sixDoNotWin() throws Exception {
		board[9][10] = ME;
		assertFalse(five(4, 10, 1, 0));
	}

	/** Closed by the other player at both ends no win; at one end, or against the edge, a win. */
	@Test
	public void fiveBlockedAtBothEndsDoNotWin() throws Exception {
		board[3][10] = OTHER;
		board[9][10] = OTHER;
		assertFalse(five(4, 10, 1, 0));
		board[9][10] = -1;
		assertTrue(five(4, 10, 1, 0));
		emptyBoard();
		board[5][5] = OTHER;
		assertTrue(five(5, 0, 0, 1));
	}
}
