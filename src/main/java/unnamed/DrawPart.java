/*
 * Holds a rectangle inside a tile bitmap, stored in unscaled units and multiplied by
 * BaseScreen.scale when drawn.
 */
package unnamed;

import screen.BaseScreen;
import screen.DataStore;

// Source rectangle of a sprite part within a tile image.
public final class DrawPart {
    public short srcX;
    public short srcY;
    public short width;
    public short height;
    public short index;
    public short imageId;
    
    /**
     * Draws unflipped, with flags passed in the anchor position; the destination point is used as
     * given, not scaled.
     */
    public final void draw(DrawHelper graphics, int dstX, int dstY, int flags) {
        DrawHelper.drawBitmapTransformed(DataStore.getTileInfo(this.imageId).bitmap, this.srcX * BaseScreen.scale, this.srcY * BaseScreen.scale, this.width * BaseScreen.scale, this.height * BaseScreen.scale, 0, dstX, dstY, flags);
    }
}
