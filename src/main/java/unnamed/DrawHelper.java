/*
 * Draws bitmaps, text and shapes onto one shared Android Canvas that setCanvas installs, and every
 * draw method writes to whichever canvas was set last. The static methods place bitmaps by
 * alignment flags or by a mirror/rotate transform code. The instance methods draw shapes with the
 * instance's own Paint and keep a running sum of translations. Calling any draw method before
 * setCanvas dereferences a null canvas and throws NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.TeaM.Avatar_Cam.gCanvas;

public final class DrawHelper {
    /**
     * These are bit flags: one vertical flag ORed with one horizontal flag gives the alignment
     * codes that the switches below match, for example BOTTOM | HCENTER = 0x20 | 0x01 = 33.
     */
    public static int
        TOP     = 0x10,
        BOTTOM  = 0x20,
        VCENTER = 0x02,
        LEFT    = 0x04,
        RIGHT   = 0x08,
        HCENTER = 0x01;


    private static Canvas canvas; // The canvas

    // positions translation
    private int translateX = 0;
    private int translateY = 0;


    //drawing
    public Paint paint = new Paint();


    public static void drawBitmap(Bitmap image,int x,int y)
    {
        if (image!=null)
            canvas.drawBitmap(image, x, y, null);
    }

    /**
     * Treats (x, y) as the anchor point and shifts the bitmap so the chosen point of the bitmap
     * lands on it. For example, a 40x20 bitmap with alignment 33 is drawn at (x - 20, y - 20), so
     * its bottom centre sits on (x, y).
     */
    public static void drawBitmapAligned(Bitmap image,int x,int y, int alignment)
    {
        if (image!=null) {
            int originalWidth = image.getWidth();
            int originalHeight = image.getHeight();
            int actualXPivot, actualYPivot;

            // Only the nine exact combinations are matched. Any other value, including a single
            // flag such as LEFT alone, falls to the top-left default.
            switch (alignment)
            {
            case 3: // VCENTER | HCENTER
                actualXPivot = originalWidth / 2;
                actualYPivot = originalHeight / 2;
                break;
            case 33: // BOTTOM | HCENTER
                actualXPivot = originalWidth / 2;
                actualYPivot = originalHeight;
                break;
            case 17: // TOP | HCENTER
                actualXPivot = originalWidth / 2;
                actualYPivot = 0;
                break;
            case 20: // TOP | LEFT
                actualXPivot = 0;
                actualYPivot = 0;
                break;
            case 36: // BOTTOM | LEFT
                actualXPivot = 0;
                actualYPivot = originalHeight;
                break;
            case 40: // BOTTOM | RIGHT
                actualXPivot = originalWidth;
                actualYPivot = originalHeight;
                break;
            case 6: // VCENTER | LEFT
                actualXPivot = 0;
                actualYPivot = originalHeight/2;
                break;
            case 10: // VCENTER | RIGHT
                actualXPivot = originalWidth;
                actualYPivot = originalHeight / 2;
                break;
            case 24: // TOP | RIGHT
                actualXPivot = originalWidth;
                actualYPivot = 0;
                break;
            default:
                //default: top left
                actualXPivot = 0;
                actualYPivot = 0;
                break;
            }
            canvas.drawBitmap(image, x - actualXPivot, y - actualYPivot, null);
        }
    }

    /**
     * Draws the region (x, y, orig_w, orig_h) of the bitmap at the pivot point,
     * mirrored/rotated by the given transform and placed by the given alignment.
     */
    public static void drawBitmapTransformed(Bitmap bitmap,int x, int y, int orig_w,int orig_h,int transform, int x_pivot, int y_pivot, int alignment)
    {
        if (bitmap!=null) {
            // The scale, rotate and clip below are undone by the restore at the end. Without this
            // pair they would affect every later draw on the shared canvas.
            canvas.save();
            int actualXPivot, actualYPivot;

            switch (alignment)
            {
            case 3: // VCENTER | HCENTER
                actualXPivot = orig_w / 2;
                actualYPivot = orig_h / 2;
                break;
            case 33: // BOTTOM | HCENTER
                actualXPivot = orig_w / 2;
                actualYPivot = orig_h;
                break;
            case 17: // TOP | HCENTER
                actualXPivot = orig_w / 2;
                actualYPivot = 0;
                break;
            case 20: // TOP | LEFT
                actualXPivot = 0;
                actualYPivot = 0;
                break;
            case 36: // BOTTOM | LEFT
                actualXPivot = 0;
                actualYPivot = orig_h;
                break;
            case 40: // BOTTOM | RIGHT
                actualXPivot = orig_w;
                actualYPivot = orig_h;
                break;
            case 6: // VCENTER | LEFT
                actualXPivot = 0;
                actualYPivot = orig_h/2;
                break;
            case 10: // VCENTER | RIGHT
                actualXPivot = orig_w;
                actualYPivot = orig_h / 2;
                break;
            case 24: // TOP | RIGHT
                actualXPivot = orig_w;
                actualYPivot = 0;
                break;
            default:
                //default: top left
                actualXPivot = 0;
                actualYPivot = 0;
                break;
            }

            // Each offset moves the region before the transform so that afterwards it covers the
            // box that starts at (coordsX, coordsY) and runs right and down. For example, with
            // code 3 the region spans (-w..0, -h..0) from the pivot, and the 180-degree rotation
            // maps it to (0..w, 0..h).
            int offsetX = 0;
            int offsetY = 0; //the offset is measured from original
            int coordsX = x_pivot - actualXPivot;
            int coordsY = y_pivot - actualYPivot;
            switch(transform)
            {
            // Canvas calls compose so that points are rotated first and then mirrored. Code 1
            // therefore flips vertically, code 2 mirrors horizontally and code 3 rotates 180
            // degrees. Codes 4 to 7 turn the region a quarter turn, with the width and height
            // swapped.
            case 1:
                canvas.scale(-1, 1, coordsX,coordsY);
                canvas.rotate(180, coordsX,coordsY);
                offsetY = orig_h;
                break;
            case 2:
                canvas.scale(-1, 1, coordsX,coordsY);
                offsetX = orig_w;
                break;
            case 3:
                canvas.rotate(180, coordsX,coordsY);
                offsetY = orig_h;
                offsetX = orig_w;
                break;
            case 4:
                canvas.scale(-1, 1, coordsX,coordsY);
                canvas.rotate(90, coordsX,coordsY);
                break;
            case 5:
                canvas.rotate(90, coordsX,coordsY);
                offsetY = orig_h;
                break;
            case 6:
                canvas.rotate(270, coordsX,coordsY);
                offsetX = orig_w;
                break;
            case 7:
                canvas.scale(-1, 1, coordsX,coordsY);
                canvas.rotate(270, coordsX,coordsY);
                offsetY = orig_h;
                offsetX = orig_w;
                break;
            default:
                break;
            }

            // The clip limits drawing to the orig_w x orig_h region, so the rest of the bitmap,
            // which may be a sheet of several frames, stays hidden.
            canvas.clipRect(coordsX - offsetX, coordsY - offsetY, coordsX - offsetX + orig_w, coordsY - offsetY + orig_h);

            // The bitmap is shifted by (-x, -y) so that source pixel (x, y) lands on the clip's
            // top-left corner.
            canvas.drawBitmap(bitmap, coordsX - offsetX - x, coordsY - offsetY - y, null);
            canvas.restore();//return to the normal matrix
        }
    }

    public static void setCanvas(Canvas c) {
        canvas = c;
    }

    /**
     * The align value 0 gives left, 1 gives right and 2 gives centre, and any other value falls
     * back to left. Only a single trailing newline is removed. The caller's Paint keeps the text
     * alignment and anti-alias setting after the call.
     */
    public static void drawString(String text,int x, int y, int align,Paint _paint)
    {
        Paint.Align alignment = Paint.Align.LEFT;

        text.trim();
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length()-1);
        }

        switch (align) {
            case 0:
                alignment = Paint.Align.LEFT;
                break;
            case 1:
                alignment = Paint.Align.RIGHT;
                break;
            case 2:
                alignment = Paint.Align.CENTER;
                break;
            default:
                alignment = Paint.Align.LEFT;
                break;
        }

        _paint.setTextAlign(alignment);
        _paint.setAntiAlias(true);

        canvas.drawText(text, x, y, _paint);
    }

    /**
     * A new rotated bitmap is created on every call and drawn with its top-left corner at (x, y).
     */
    public static void drawBitmapRotated(Bitmap image,int x,int y, int angle)
    {
        if (image!=null){
            int originalWidth = image.getWidth();
            int originalHeight = image.getHeight();
                Matrix rotMatrix = new Matrix();
                rotMatrix.setRotate(angle, image.getWidth()/2+x, image.getHeight()/2+y);
                Bitmap target = Bitmap.createBitmap(image, 0, 0, originalWidth, originalHeight, rotMatrix, true);
                canvas.drawBitmap(target, x,y, null);
        }
    }

    /**
     * Region.Op.REPLACE replaces the current clip instead of intersecting with it. Width and
     * height become right and bottom edges, so (10, 20, 30, 40) clips to 10..40 by 20..60.
     */
    public static void clipRect(int x, int y, int width, int height)
    {
        canvas.clipRect(x,y,x+width,y+height, Region.Op.REPLACE);
    }









    public final int getTranslateX()
    {
        return translateX;
    }

    /**
     * The value 0 becomes opaque black and 1 becomes opaque white. Any other value is used
     * directly as an ARGB color, so a color whose top byte is zero draws fully transparent.
     */
    public final void setColor(int color)
    {
        int actualColor = color;
        if (actualColor == 0)
            actualColor = 0xff000000;
        else if (actualColor == 1)
            actualColor = 0xffffffff;
        paint.setColor(actualColor);
    }

    /**
     * The counters follow only translations made through this method. The save and restore in
     * drawBitmapTransformed leave them correct.
     */
    public final void translate(int x, int y)
    {
        canvas.translate(x, y);
        translateX += x;
        translateY += y;
    }

    public final void fillRect(int x, int y, int width, int height)
    {
        paint.setStyle(Paint.Style.FILL );
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * With useCenter false, the fill closes the arc with a chord rather than a pie slice. At
     * gCanvas.scale 2 the left edge moves 1 pixel to the right.
     */
    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle){
        paint.setStyle(Paint.Style.FILL );
        RectF src;
        if (gCanvas.scale == 2) {
            src = new RectF(x+1,y, x + width, y + height);
        }
        else {
            src = new RectF(x, y, x + width, y + height);
        }
        canvas.drawArc(src, startAngle, arcAngle, false, paint);
    }

    /**
     * The source origin is fixed at (0, 0) and the alignment at TOP | LEFT, so the top-left orig_w
     * x orig_h region of the bitmap is drawn from the pivot point after the transform.
     */
    public final void drawBitmapAt(Bitmap bitmap,int x, int y, int orig_w,int orig_h,int transform, int x_pivot, int y_pivot){
        drawBitmapTransformed(bitmap,0,0,orig_w, orig_h,transform, x_pivot, y_pivot, 20);
    }

    public final int getTranslateY()
    {
        return translateY;
    }

    public final void strokeRect(int x, int y, int width, int height)
    {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * The two roundness values are the x and y radii of each rounded corner.
     */
    public final void strokeRoundRect(int x, int y, int width, int height, int roundness1, int roundness2)
    {
        paint.setStyle(Paint.Style.STROKE);
        RectF rectf = new RectF(x,y,x+width, y+height);
        canvas.drawRoundRect(rectf, roundness1, roundness2, paint);

    }

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        canvas.drawLine(x1,y1,x2,y2,paint);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int roundness1, int roundness2)
    {
        paint.setStyle(Paint.Style.FILL );
        RectF rectf = new RectF(x,y,x+width, y+height);
        canvas.drawRoundRect(rectf, roundness1, roundness2, paint);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y4)
    {
        Path path = new Path();

        path.moveTo(x1,y1);
        path.lineTo(x2,y2);
        path.lineTo(x3, y4);
        // Closing the path adds the edge from the third vertex back to the first, which is needed
        // for the triangle to fill as one shape.
        path.close();


        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path,paint);
    }
}
