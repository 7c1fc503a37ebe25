/*
 * Map entity that draws one bitmap bottom-centered at its scaled position.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;

public final class ImageObject extends MapEntity {
	private Bitmap image;
	
	public ImageObject(final int x, final int y, final Bitmap image) {
        this.x = x;
        this.y = y;
        this.image = image;
        // Width is taken in bitmap pixels and is not scaled, while x is scaled in paint.
        this.width = (short)image.getWidth();
    }
	
	@Override
	public final void paint(final DrawHelper graphics) {
        // Culls only horizontally: skips when the right half-edge is left of viewX or the left
        // half-edge is past viewX plus the screen width.
        if (this.x * BaseScreen.scale + this.width / 2 < MapCamera.getInstance().viewX || this.x * BaseScreen.scale - this.width / 2 > MapCamera.getInstance().viewX + gCanvas.width) {
            return;
        }
        DrawHelper.drawBitmapAligned(this.image, this.x * BaseScreen.scale, this.y * BaseScreen.scale, DrawHelper.BOTTOM | DrawHelper.HCENTER);
    }
}
