/*
 * Plain holder of seven public byte fields; it has no behavior.
 */
package unnamed;

public final class Attributes {
	public byte col;
	public byte row;
	public byte width;
	public byte height;
	public byte dirX;
	public byte dirY;
	public byte type;
}
