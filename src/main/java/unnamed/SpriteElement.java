/*
 * Element drawn from a sprite sheet: paint draws one animation frame scaled by BaseScreen.scale
 * and mirrored for one direction, while drawAt draws a single part.
 */
package unnamed;

import android.graphics.Bitmap;

import screen.BaseScreen;

public final class SpriteElement extends BaseElement {
	public short sheetIndex;

	public SpriteElement() {
	}

	@Override
	public final void paint(DrawHelper canvas, int frameIndex, int originX, int originY, int status) {
		SpriteFrames spriteFrames = screen.DataStore.getFrames(dataIndex);
		DrawPart drawPart = screen.DataStore.drawParts[spriteFrames.frameIds[frameIndex]];
		TileInfo tileImage = screen.DataStore.getTileInfo(sheetIndex);
		Bitmap img = tileImage.bitmap;
		int x = drawPart.srcX;
		x *= BaseScreen.scale;
		int y = drawPart.srcY;
		y *= BaseScreen.scale;
		int width = drawPart.width;
		width *= BaseScreen.scale;
		int height = drawPart.height;
		height *= BaseScreen.scale;
		// Example: scale 2, frame offset 3 and part width 10 move the origin 6 right; when status
		// equals Unit2.leftDirection the draw x moves back 2*3*2 + 10*2 = 32, so the part spans 26
		// to 6 left of the old origin.
		originX += spriteFrames.offsetXs[frameIndex] * BaseScreen.scale;
		originY += spriteFrames.offsetYs[frameIndex] * BaseScreen.scale;
		// a mirrored part is shifted so it lands on the opposite side of the origin
		DrawHelper.drawBitmapTransformed(img, x, y, width, height, status, originX - (status == Unit2.leftDirection ? 2 * spriteFrames.offsetXs[frameIndex] * BaseScreen.scale + drawPart.width * BaseScreen.scale : 0), originY, 0);
	}

	@Override
	public final void drawAt(DrawHelper canvas, int x, int y, int transform, int anchor) {
		SpriteFrames frameData = screen.DataStore.getFrames(dataIndex);
		// Only the element matching the set's first frame id is drawn straight from the sheet with
		// the given transform; any other element defers to the frame set's drawElement.
		if(elementIndex == frameData.frameIds[0])
		{
			DrawPart drawPart = screen.DataStore.drawParts[frameData.frameIds[0]];
			TileInfo tile = screen.DataStore.getTileInfo(sheetIndex);
			DrawHelper.drawBitmapTransformed(tile.bitmap, drawPart.srcX * BaseScreen.scale, drawPart.srcY * BaseScreen.scale, drawPart.width * BaseScreen.scale, drawPart.height * BaseScreen.scale, transform, x, y, anchor);
		} else {
			frameData.drawElement(canvas, x, y, anchor);
		}
	}
}
