/*
 * Base for drawable elements: drawElement renders the shared part at elementIndex, paint does
 * nothing, and drawAt, which subclasses override, falls back to drawElement.
 */
package unnamed;

public abstract class BaseElement {
	public int[] bounds;
	public int kind;
	public int dataIndex;
	public short offsetY;
	public String label;
	public int elementIndex;
	public byte flags;

	public BaseElement() {
		bounds = new int[2];
	}

	public final void drawElement(DrawHelper canvas, int destX, int destY, int anchor) {
		// elementIndex must be a valid index into DataStore.drawParts.
		screen.DataStore.drawParts[elementIndex].draw(canvas, destX, destY, anchor);
	}
	
	public void paint(DrawHelper canvas, int frameIndex, int dstX, int dstY, int alpha) {
	}

	/**
	 * transform is ignored, and anchor is passed on to the part's draw.
	 */
	public void drawAt(DrawHelper canvas, int x, int y, int transform, int anchor) {
		drawElement(canvas, x, y, anchor);
	}
}
