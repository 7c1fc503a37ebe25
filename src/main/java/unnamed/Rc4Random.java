/*
 * Produces pseudo-random numbers from the RC4 keystream: the constructor runs the key schedule
 * over the key bytes, and nextInt joins four keystream bytes, lowest first. An empty key throws on
 * the modulo.
 */
package unnamed;

public final class Rc4Random {

	private int s[];

	private int i;

	private int j;

	public Rc4Random(byte[] key) {
		s = new int[256];
		i = 0;
		j = 0;
		for (int i = 0; i < 256; i++)
			s[i] = i;

		for (int i = 0, j = 0; i < 256; i++) {
			// Key bytes are signed; masking with 0xFF keeps j within 0..255.
			j = (j + s[i] + key[i % key.length]) & 0xFF;
			swap(i, j);
		}

	}

	private void swap(int a, int b) {
		int temp = s[a];
		s[a] = s[b];
		s[b] = temp;
	}

	private int nextKeystreamByte() {
		i = (i + 1) & 0xFF;
		j = (j + s[i]) & 0xFF;
		swap(i, j);
		int t = (s[i] + s[j]) & 0xFF;
		return (s[t]);
	}

	public final int nextInt() {
		int keyStream = nextKeystreamByte();
		keyStream += (nextKeystreamByte() << 8);
		keyStream += (nextKeystreamByte() << 16);
		keyStream += (nextKeystreamByte() << 24);
		return keyStream;
	}
}
