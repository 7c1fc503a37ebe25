/*
 * Static map object drawn from the ObjectDef found by objectId. On levels 68, 69 and 70 it draws
 * the whole bitmap named by the def's infoIndex. On other levels it draws the DrawPart at that
 * index from its tile image. Both paths cull against the MapCamera view, apply dir as the
 * transform and add the def's offsets to the position; update does nothing.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.DataStore;
import screen.MapScreen;

public final class Npc extends MapEntity {
	public short objectId;
	public short offset;
	public byte dir;
	
	public Npc() {}
	
	public Npc(final int kind, final int x, final int y, final int offset, final short id) {
        this.kind = (byte)kind;
        this.x = x;
        this.y = y;
        this.offset = (short)offset;
        this.objectId = id;
    }
	
	@Override
	public final void paint(final DrawHelper graphics) {
        final ObjectDef obj = DataStore.getEntry(this.objectId);
        // infoIndex is read two ways: here as a bitmap id, below as an index into
        // DataStore.drawParts.
        if (MapScreen.currentLevel == 68 || MapScreen.currentLevel == 69 || MapScreen.currentLevel == 70) {
            final short type = obj.infoIndex;
            final int drawX = (this.x + obj.offsetX) * BaseScreen.scale;
            final int drawY = (this.y + obj.offsetY) * BaseScreen.scale;
            // Culls with a fixed 50-pixel margin on the left and top, since the bitmap size is not
            // read before the test.
            if (drawX + 50 >= MapCamera.getInstance().viewX && drawX <= MapCamera.getInstance().viewX + gCanvas.width) {
                if (drawY + 50 >= MapCamera.getInstance().viewY && drawY <= MapCamera.getInstance().viewY + gCanvas.height) {
                    if (DataStore.getBitmap(type) != null) {
                        DrawHelper.drawBitmapTransformed(DataStore.getBitmap(type), 0, 0, DataStore.getBitmap(type).getWidth(), DataStore.getBitmap(type).getHeight(), this.dir, drawX, drawY, 0);
                    }
                }
            }
        }
        else {
            final DrawPart dp = DataStore.drawParts[obj.infoIndex];
            // Culls with the part's width and height on both sides of the anchor, multiplied by
            // scale. For example, x 100, offsetX 0, width 20 and scale 2 stay visible while 240 >=
            // viewX and 160 <= viewX plus the screen width.
            if ((this.x + obj.offsetX + dp.width) * BaseScreen.scale >= MapCamera.getInstance().viewX && (this.x + obj.offsetX - dp.width) * BaseScreen.scale <= MapCamera.getInstance().viewX + gCanvas.width) {
                if ((this.y + obj.offsetY + dp.height) * BaseScreen.scale >= MapCamera.getInstance().viewY && (this.y + obj.offsetY - dp.height) * BaseScreen.scale <= MapCamera.getInstance().viewY + gCanvas.height) {
                    DrawHelper.drawBitmapTransformed(DataStore.getTileInfo(dp.imageId).bitmap, dp.srcX * BaseScreen.scale, dp.srcY * BaseScreen.scale, dp.width * BaseScreen.scale, dp.height * BaseScreen.scale, this.dir, (this.x + obj.offsetX) * BaseScreen.scale, (this.y + obj.offsetY) * BaseScreen.scale, 0);
                }
            }
        }
    }
	
	@Override
	public final void update()
    {
    }
}
