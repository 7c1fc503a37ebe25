/*
 * Map marker data whose draw renders the whole bitmap for imageId.
 */
package unnamed;

import screen.DataStore;

public final class MapIcon {
	public String label;
	public short offsetX;
	public short offsetY;
	public short imageId;
	public short slot;
	public byte animSpeed;
	public byte animFrame;
	public boolean visible;
	
	/**
	 * Draws the full bitmap untransformed at cameraX, cameraY with anchor value 3. Nothing is
	 * drawn when DataStore has no bitmap for imageId.
	 */
	public final void draw(DrawHelper graphics, int cameraX, int cameraY, int f, int i) {
        if (DataStore.getBitmap(this.imageId) != null) {
            DrawHelper.drawBitmapTransformed(DataStore.getBitmap(this.imageId), 0, 0, DataStore.getBitmap(this.imageId).getWidth(), DataStore.getBitmap(this.imageId).getHeight(), 0, cameraX, cameraY, 3);
        }
    }
}
