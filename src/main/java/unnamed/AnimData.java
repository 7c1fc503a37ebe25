/*
 * Plain data holder: two short coordinate arrays and one byte array.
 */
package unnamed;

public final class AnimData {
	public short[] xs;
	public short[] ys;
	public byte[] bytes;
}
