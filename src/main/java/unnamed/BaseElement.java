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

	/**
	 * elementIndex must be a valid index into DataStore.elements.
	 */
	public final void drawElement(DrawHelper canvas, int destX, int destY, int overrideAlpha) {
		screen.DataStore.drawParts[elementIndex].draw(canvas, destX, destY, overrideAlpha);
	}
	
	public void paint(DrawHelper canvas, int frameIndex, int dstX, int dstY, int alpha) {
	}

	/**
	 * width is ignored, and the last argument is passed on as the override alpha.
	 */
	public void drawAt(DrawHelper canvas, int x, int y, int width, int scale) {
		drawElement(canvas, x, y, scale);
	}
}
