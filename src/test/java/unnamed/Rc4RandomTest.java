package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Rc4RandomTest {

	/** The key stream of the well-known RC4 vector for the key "Key" starts EB 9F 77 81, B7 34 CA 72. */
	@Test
	public void keyStreamMatchesStandardRc4LowByteFirst() {
		Rc4Random rc4 = new Rc4Random("Key".getBytes());
		assertEquals(0x81779FEB, rc4.nextInt());
		assertEquals(0x72CA34B7, rc4.nextInt());
	}

	/** Key bytes above 127 are signed in Java; the schedule must count them as 128..255. */
	@Test
	public void signedKeyBytesCountAsUnsigned() {
		byte[] high = {(byte) 0xFF, (byte) 0x80};
		assertEquals(reference(new int[] {0xFF, 0x80}), new Rc4Random(high).nextInt());
	}

	private static int reference(int[] key) {
		int[] s = new int[256];
		for (int k = 0; k < 256; k++) s[k] = k;
		for (int k = 0, j = 0; k < 256; k++) {
			j = (j + s[k] + key[k % key.length]) % 256;
			int t = s[k]; s[k] = s[j]; s[j] = t;
		}
		int i = 0, j = 0, out = 0;
		for (int n = 0; n < 4; n++) {
			i = (i + 1) % 256;
			j = (j + s[i]) % 256;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out |= s[(s[i] + s[j]) % 256] << (8 * n);
		}
		return out;
	}
}
