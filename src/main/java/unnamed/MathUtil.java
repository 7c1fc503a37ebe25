/*
 * Integer helpers: degree-based sine, cosine and angle lookup in fixed point scaled by 1024,
 * integer distance, random numbers, bitmap cropping and decoding, and whole-file read and write in
 * app-private storage. cos and angleOf read tables that the constructor fills from sinTable, so an
 * instance must be built before they are used.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

public final class MathUtil {

	public static Random random = new Random();
	// sine per degree 0..90, fixed point scaled by 1024
	private static short sinTable[] = {0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299,
	        316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630,
	        644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887,
	        896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011,
	        1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
	/**
	 * The constructor fills these. cosTable[d] is sinTable[90 - d], and tanTable[d] is sin / cos
	 * scaled by 1024, with Integer.MAX_VALUE at 90 degrees where cos is 0.
	 */
	private static short cosTable[];
	private static int tanTable[];

	public MathUtil() {
		cosTable = new short[91];
		tanTable = new int[91];
		int idx = 0;
		while (idx <= 90) {
			cosTable[idx] = sinTable[90 - idx];
			if (cosTable[idx] == 0) {
				tanTable[idx] = 0x7fffffff;
			} else {
				tanTable[idx] = (sinTable[idx] << 10) / cosTable[idx];
			}
			idx++;
		}
	}

	public static int nextRandom(int range) {
		// The result carries the sign of nextInt, so it lies strictly between -range and range,
		// not only in 0..range - 1.
		return random.nextInt() % range;
	}

	public static final int angleOf(int dx, int dy) {
		if (dx != 0) {
			// t2 is |dy / dx| scaled by 1024, and the loop picks the first degree whose tangent
			// reaches it. For example, dx 1 and dy 1 give 1024, and tanTable[45] is 1024, so the
			// angle is 45. The quadrant checks then map this 0..90 angle onto 0..359.
			int t2 = Math.abs((dy << 10) / dx);
			int angle;
			for (angle = 0; angle <= 90; angle++) {
				if (tanTable[angle] >= t2) {
					break;
				}
			}
			if (angle > 90) {
				angle = 0;
			}
			if ((dy >= 0) && (dx < 0)) {
				angle = 180 - angle;
			}
			if ((dy < 0) && (dx < 0)) {
				angle += 180;
			}
			if ((dy < 0) && (dx >= 0)) {
				angle = 360 - angle;
			}
			return angle;
		}
		// A vertical vector gives 90 when dy is positive and 270 otherwise, including when dy is
		// 0.
		return (dy > 0) ? 90 : 270;
	}

	/**
	 * Integer square root by Newton steps, stopping when two guesses differ by at most 1. (0,0) to
	 * (3,4): 25 goes 13, 7, 5, 5. Squaring overflows when a difference passes 46340.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;
		int dist;
		dx = dx * dx;
		dy = dy * dy;
		dist = dx + dy;
		if (dist > 0) {
			int tmp = (dist + 1) / 2;
			while (true) {
				int k = tmp;
				tmp = (tmp + dist / tmp) / 2;
				if (Math.abs(k - tmp) <= 1) {
					break;
				}
			}
			return tmp;
		}
		return 0;
	}

	public static Bitmap crop(int x, int y, int width, int height, Bitmap bm) {
		return Bitmap.createBitmap(bm, x, y, width, height);
	}

	public static Bitmap decodeBitmap(byte[] src) {
		return BitmapFactory.decodeByteArray(src, 0, src.length);
	}

	/**
	 * Decodes a and b as one image, joined in that order.
	 */
	public static Bitmap decodeJoined(byte[] a, byte[] b) {
		byte[] joined = new byte[a.length + b.length];
		System.arraycopy(a, 0, joined, 0, a.length);
		System.arraycopy(b, 0, joined, a.length, b.length);
		return BitmapFactory.decodeByteArray(joined, 0, joined.length);
	}

	public static void init() {
	}

	public static final void saveFile(String name, byte[] data, Activity gCanvas) {
		try {
			// Any failure while opening or writing is dropped without notice.
			FileOutputStream out = gCanvas.openFileOutput(name, Activity.MODE_PRIVATE);
			out.write(data);
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the whole file, or null when opening or reading throws.
	 */
	public static final byte[] loadFile(String name, Activity gCanvas) {
		byte[] result = null;
		try {
			FileInputStream in = gCanvas.openFileInput(name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			result = bos.toByteArray();
			if (in != null) {
				in.close();
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public static final int sin(int angle) {
		int i = 0;
		// Folds angles 90..359 onto the first-quadrant table with the sign of their quadrant. The
		// input is expected in 0..360.
		if ((angle >= 0) && (angle < 90)) {
			i = sinTable[angle];
		} else if ((angle >= 90) && (angle < 180)) {
			i = sinTable[180 - angle];
		} else if ((angle >= 180) && (angle < 270)) {
			i = -sinTable[angle - 180];
		} else {
			i = -sinTable[360 - angle];
		}
		return (int) i;
	}

	public static int pickRandom(int a, int b) {
		return random.nextInt(2) == 0 ? a : b;
	}

	public static final int cos(int angle) {
		int i = 0;
		if ((angle >= 0) && (angle < 90)) {
			i = cosTable[angle];
		} else if ((angle >= 90) && (angle < 180)) {
			i = -cosTable[180 - angle];
		} else if ((angle >= 180) && (angle < 270)) {
			i = -cosTable[angle - 180];
		} else {
			i = cosTable[360 - angle];
		}
		return (int) i;
	}

	/**
	 * Wraps by at most one turn: 370 becomes 10 and -30 becomes 330, but 730 stays at 370.
	 */
	public static final int normalizeAngle(int angle) {
		if (angle >= 360) {
			angle -= 360;
		}
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}

	public static int randomBelow(int bound) {
		return random.nextInt(bound);
	}

	public static int abs(int val) {
		return val < 0 ? -val : val;
	}

}
