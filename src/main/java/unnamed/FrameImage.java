/*
 * Wraps a bitmap whose frames are stacked vertically, each frameWidth by frameHeight, and draws
 * one frame by cutting its row out of the strip. load first tries ResourcePack, then a bundled
 * resource with the same name. If neither is found it substitutes a blank bitmap of one frame's
 * size, so it never returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.ResourcePack;

public final class FrameImage {
    private int[] frameOffsets;
    private int imageHeight;
    public int frameHeight;
    public int frameWidth;
    public Bitmap image;
    public int frameCount;
    
    public FrameImage(Bitmap bitmap, int frameWidth, int frameHeight) {
        this.image = bitmap;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = bitmap.getHeight();
        // Integer division drops a partial last frame, so a 100-pixel-high image with 32-pixel
        // frames gives 3 frames. A frameHeight of 0 throws ArithmeticException.
        this.frameCount = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; ++i) {
            this.frameOffsets[i] = i * frameHeight;
        }
    }
    
    public static FrameImage load(String imgName, int frameWidth, int frameHeight) {
        Bitmap bitmap = null;
        // A ResourcePack bitmap takes priority over a bundled resource of the same name.
        if (ResourcePack.loadBitmap(imgName) != null) {
            bitmap = ResourcePack.loadBitmap(imgName);
        } else if (gCanvas.getResourceId(imgName) != 0) {
            bitmap = BitmapFactory.decodeResource(gCanvas.resources, gCanvas.getResourceId(imgName));
        } else {
            // The fallback bitmap is exactly one frame high, so frameCount becomes 1.
            bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
            System.out.println("-----FrameImage init()  img " + imgName + " not found !");
        }
        return new FrameImage(bitmap, frameWidth, frameHeight);
    }
    
    public final void drawFrame(int frameIndex, int x, int y, int flip, int anchor, DrawHelper graphics) {
        // Out-of-range indices draw nothing.
        if (frameIndex >= 0 && frameIndex < this.frameCount) {
            DrawHelper.drawBitmapTransformed(this.image, 0, this.frameOffsets[frameIndex], this.frameWidth, this.frameHeight, flip, x, y, anchor);
        }
    }
    
    public final void drawFrameAt(int frameIndex, int x, int y, int flip, DrawHelper graphics) {
        // Unlike drawFrame, this checks no bounds, computes the row offset directly and always
        // uses anchor 0.
        DrawHelper.drawBitmapTransformed(this.image, 0, frameIndex * this.frameHeight, this.frameWidth, this.frameHeight, flip, x, y, 0);
    }
}
