package unnamed;

import screen.BaseScreen;
import screen.FrameRegistry;

/**
 * Item graphics record whose frames refer to shared parts in FrameRegistry.
 */
public final class SpriteData {
    public String title;
    public short frameCount;
    public short[] frameIndices;
    public byte[] frameData;
    public short offsetX;
    public short offsetY;
    public short[] prices = new short[2];
    public short width;
    public short height;
    public String description;

    /**
     * Draws frame n only when n is inside frameIndices and its part index is inside
     * FrameRegistry.parts. The part's source rectangle is multiplied by BaseScreen.scale, while x
     * and y are used as given.
     */
    public final void drawFrame(DrawHelper g, int n, int x, int y, int anchor) {
        if (n < this.frameIndices.length && this.frameIndices[n] < FrameRegistry.parts.length) {
            DrawPart part = FrameRegistry.parts[this.frameIndices[n]];
            DrawHelper.drawBitmapTransformed(FrameRegistry.images[part.imageId], part.srcX * BaseScreen.scale, part.srcY * BaseScreen.scale, part.width * BaseScreen.scale, part.height * BaseScreen.scale, 0, x, y, anchor);
        }
    }
}
