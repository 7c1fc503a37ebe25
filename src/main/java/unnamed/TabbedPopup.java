/*
 * Draws popup chrome and a tabbed popup. Static helpers paint eight-piece bitmap borders, filled
 * rectangles, buttons and animated markers, sharing border bitmaps loaded once in static
 * initializers and one frame counter that every marker call advances. The shared instance keeps a
 * tab strip: initialize sets the size, item count and tab width and centres the popup, setLabel
 * selects a tab and scrolls the visible window, and render draws frame, tabs, body and the
 * selected label. initialize must run before render, which indexes the per-item arrays and draws
 * text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;

public final class TabbedPopup {
	public static TabbedPopup instance;
	/**
	 * Index of the leftmost drawn tab; render places tab k at itemStep * (k - firstVisible).
	 */
	public int firstVisible = 0;
	public int originX;
	public int originY;
	public int width;
	public int height;
	/**
	 * Tab width in pixels: label width plus 10*scale, at least 50*scale after initialize, and only
	 * ever raised by setLabel.
	 */
	public int contentWidth;
	public int selectedIndex;
	/**
	 * Set in initialize to 24 plus 6 per scale step above 1, raised to the text line height plus
	 * 4*scale if that is larger.
	 */
	public static byte minHeight;
	private int itemCount;
	/**
	 * Divisor for visibleCount: 10*scale from the constructor, 17*scale in initialize when
	 * gCanvas.instance is set.
	 */
	private int rowHeight;
	/**
	 * How many tabs fit: (width - contentWidth) / rowHeight, set by initialize and by setLabel
	 * when the tab widens.
	 */
	private int visibleCount;
	/**
	 * Per-item values stored by setItemScroll and reset to 0 when setLabel selects that item.
	 */
	private int[] itemScroll;
	/**
	 * Per-item animation counters; render advances each drawn one and wraps it to 0 past 20, so
	 * they run 0..20.
	 */
	private int[] itemFrames;
	/**
	 * Horizontal distance between tab origins, 30*scale.
	 */
	public int itemStep;
	private String text;
	/**
	 * Eight border pieces per set, indexed by their alignment in drawBoxStyled: 0 top-left, 1 top
	 * edge, 2 top-right, 3 left side, 4 right side, 5 bottom-left, 6 bottom edge, 7 bottom-right.
	 */
	private static Bitmap[] popupBorderAlt;
	private static Bitmap[] popupBorders;
	public static FrameImage arrowUp;
	public static FrameImage arrowDown;
	/**
	 * Palette; drawBoxStyled uses the alternate border set only when passed exactly colors[0].
	 */
	public static int[] colors;
	/**
	 * Recomputed on every drawFrameBody call; when false the top and bottom edge tiles are
	 * skipped.
	 */
	private static boolean wide;
	static {
		popupBorderAlt = new Bitmap[8];
		popupBorders = new Bitmap[8];
	}
	/**
	 * Shared counter 0..14 advanced by each drawMarker and drawMarkers call; drawMarkers shifts by
	 * animFrame / 5, so 0 to 2 pixels.
	 */
	private static int animFrame;
	private static Bitmap marker;
	private static Bitmap markerAlt;
	static {
		// Loads both border sets by name suffix 0..7, so gCanvas.resources must be ready before
		// this class is first touched.
		for(int q=0;q<8;q++)
		{
			popupBorderAlt[q] = BitmapFactory.decodeResource(gCanvas.resources, gCanvas.getResourceId("img_popup2_" + q));
			popupBorders[q] = BitmapFactory.decodeResource(gCanvas.resources, gCanvas.getResourceId("img_popup_" + q));
			marker = BitmapFactory.decodeResource(gCanvas.resources, 2130837507);
			markerAlt = BitmapFactory.decodeResource(gCanvas.resources, 2130837508);
		}
		// The FrameImage loads sit between opening the effect pack and clearing
		// ResourcePack.instance.
		screen.ResourcePack.open2("effect");
		FrameImage.load("round", BaseScreen.scale * 8, BaseScreen.scale * 8);
		arrowUp = FrameImage.load("arrowup", BaseScreen.scale * 9, BaseScreen.scale * 6);
		arrowDown = FrameImage.load("ar2", BaseScreen.scale * 4, BaseScreen.scale * 6);
		screen.ResourcePack.instance = null;
		colors = (new int[] { -13255770, -14398638, -8454165, -14060693, -75520, -9734656 });
		wide = true;
		animFrame = 0;
	}

	/**
	 * Defaults before initialize: rows 10*scale, tabs 30*scale apart.
	 */
	public TabbedPopup() {
		firstVisible = 0;
		rowHeight = BaseScreen.scale * 10;
		itemStep = BaseScreen.scale * 30;
	}

	public static TabbedPopup getInstance() {
		if (instance == null)
			instance = new TabbedPopup();
		return instance;
	}

	/**
	 * A color of exactly 1 is painted as 0; any other value is used as given.
	 */
	public static void drawStyledRect(int x, int y, int width, int height, int color, DrawHelper canvas) {
		canvas.setColor(color == 1 ? 0 : color);
		canvas.fillRect(x, y, width, height);
	}

	/**
	 * Direction 3 draws markerAlt unrotated; 5 and 6 draw marker at 90 and 270 degrees and any
	 * other direction at 0. The bitmap is placed 10*scale up and left of (x, y).
	 */
	public static void drawMarker(DrawHelper canvas, int x, int y, int direction) {
		int rotation = 0;
		switch(direction) {
		case 3: rotation = 180; break;
		case 6: rotation = 270; break;
		case 5: rotation = 90; break;
		}
		if(direction == 3)
		{
			DrawHelper.drawBitmapRotated(markerAlt, x - BaseScreen.scale * 10, y - BaseScreen.scale * 10, 0);
		} else {
			DrawHelper.drawBitmapRotated(marker, x - BaseScreen.scale * 10, y - BaseScreen.scale * 10, rotation);
		}
		if(++animFrame >= 15)
			animFrame = 0;
	}
	/**
	 * Always draws the side pieces.
	 */
	public static void drawBox(DrawHelper canvas, int x, int y, int width, int height) {
		drawFrameBody(canvas, x, y, width, height, true);
	}
	
	/**
	 * Draws an eight-piece border around the rectangle and fills its interior inset 10*scale.
	 * colors[0] picks the alternate pieces with a 4*scale margin (6*scale below); any other color
	 * picks the plain pieces with a 2*scale margin and a different fill.
	 */
	public static void drawBoxStyled(DrawHelper canvas, int x, int y, int width, int height, int color) {
		if(color == colors[0])
		{
			int x2 = x - BaseScreen.scale * 4;
			int y2 = y - BaseScreen.scale * 4;
			int width2 = width + BaseScreen.scale * 8;
			int height2 = height + BaseScreen.scale * 10;
			DrawHelper.drawBitmapAligned(popupBorderAlt[0], x2, y2, DrawHelper.TOP | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[2], x2 + width2, y2, DrawHelper.TOP | DrawHelper.RIGHT);
			// Edge count rule: width2 / tileWidth - 2 tiles from the left corner, then one
			// right-aligned tile against the right corner to close the gap. Example: width2 120,
			// 16-wide tiles and corners give 5 tiles from 16 to 96, plus one spanning 88 to 104.
			for(int i=0;i<width2/popupBorderAlt[1].getWidth()-2;i++)
				DrawHelper.drawBitmapAligned(popupBorderAlt[1], x2 + popupBorderAlt[0].getWidth() + i * popupBorderAlt[1].getWidth(), y2, DrawHelper.TOP | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[1], x2 + width2 - popupBorderAlt[0].getWidth(), y2, DrawHelper.TOP | DrawHelper.RIGHT);
			// Side pieces use the same count rule with tile height, and a final bottom-aligned
			// pair closes the gap above the lower corners.
			for(int i=0;i<height2/popupBorderAlt[3].getHeight()-2;i++)
			{
				DrawHelper.drawBitmapAligned(popupBorderAlt[3], x2, y2 + popupBorderAlt[0].getHeight() + i * popupBorderAlt[3].getHeight(), DrawHelper.TOP | DrawHelper.LEFT);
				DrawHelper.drawBitmapAligned(popupBorderAlt[4], x2 + width2, y2 + popupBorderAlt[0].getHeight() + i * popupBorderAlt[3].getHeight(), DrawHelper.TOP | DrawHelper.RIGHT);
			}
			DrawHelper.drawBitmapAligned(popupBorderAlt[3], x2, y2 + height2 - popupBorderAlt[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[4], x2 + width2, y2 + height2 - popupBorderAlt[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.RIGHT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[5], x2, y2 + height2, DrawHelper.BOTTOM | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[7], x2 + width2, y2 + height2, DrawHelper.BOTTOM | DrawHelper.RIGHT);
			for(int i=0;i<width2/popupBorderAlt[6].getWidth()-2;i++)
				DrawHelper.drawBitmapAligned(popupBorderAlt[6], x2 + popupBorderAlt[0].getWidth() + i * popupBorderAlt[6].getWidth(), y2 + height2, DrawHelper.BOTTOM | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[6], x2 + width2 - popupBorderAlt[0].getWidth(), y2 + height2, DrawHelper.BOTTOM | DrawHelper.RIGHT);
			canvas.setColor(-13255770);
			canvas.fillRect(x2 + BaseScreen.scale * 10, y2 + BaseScreen.scale * 10, width2 - 20 * BaseScreen.scale, height2 - 20 * BaseScreen.scale);
			return;
		}
		// Plain style keeps a 2*scale margin on every side.
		int x2 = x - BaseScreen.scale * 2;
		int y2 = y - BaseScreen.scale * 2;
		int width2 = width + BaseScreen.scale * 4;
		int height2 = height + BaseScreen.scale * 4;
		DrawHelper.drawBitmapAligned(popupBorders[0], x2, y2, DrawHelper.TOP | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorders[2], x2 + width2, y2, DrawHelper.TOP | DrawHelper.RIGHT);
		for(int i=0;i<width2/popupBorders[1].getWidth()-2;i++)
			DrawHelper.drawBitmapAligned(popupBorders[1], x2 + popupBorders[0].getWidth() + i * popupBorders[1].getWidth(), y2, DrawHelper.TOP | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorders[1], x2 + width2 - popupBorders[0].getWidth(), y2, DrawHelper.TOP | DrawHelper.RIGHT);
		for(int i=0;i<height2/popupBorders[3].getHeight()-2;i++)
		{
			DrawHelper.drawBitmapAligned(popupBorders[3], x2, y2 + popupBorders[0].getHeight() + i * popupBorders[3].getHeight(), DrawHelper.TOP | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorders[4], x2 + width2, y2 + popupBorders[0].getHeight() + i * popupBorders[3].getHeight(), DrawHelper.TOP | DrawHelper.RIGHT);
		}
		DrawHelper.drawBitmapAligned(popupBorders[3], x2, y2 + height2 - popupBorders[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorders[4], x2 + width2, y2 + height2 - popupBorders[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.RIGHT);
		DrawHelper.drawBitmapAligned(popupBorders[5], x2, y2 + height2, DrawHelper.BOTTOM | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorders[7], x2 + width2, y2 + height2, DrawHelper.BOTTOM | DrawHelper.RIGHT);
		for(int i=0;i<width2/popupBorders[6].getWidth()-2;i++)
			DrawHelper.drawBitmapAligned(popupBorders[6], x2 + popupBorders[0].getWidth() + i * popupBorders[6].getWidth(), y2 + height2, DrawHelper.BOTTOM | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorders[6], x2 + width2 - popupBorders[0].getWidth(), y2 + height2, DrawHelper.BOTTOM | DrawHelper.RIGHT);
		
		canvas.setColor(-8454165);
		canvas.fillRect(x2 + BaseScreen.scale * 10, y2 + BaseScreen.scale * 10, width2 - 20 * BaseScreen.scale, height2 - 20 * BaseScreen.scale);
	}
	
	/**
	 * Draws the alternate border directly on the rectangle with no margin, then fills the interior
	 * inset 10*scale. Edge tiles appear only when width exceeds the sum of the two corner widths
	 * it checks, and side pieces only when drawMiddle is set and height exceeds a corner height
	 * plus an edge height.
	 */
	public static void drawFrameBody(DrawHelper canvas, int x, int y, int width, int height, boolean drawMiddle) {
		if(width > popupBorderAlt[0].getWidth() + popupBorders[2].getWidth())
			wide = true;
		else
			wide = false;
		DrawHelper.drawBitmapAligned(popupBorderAlt[0], x, y, DrawHelper.TOP | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorderAlt[2], x + width, y, DrawHelper.TOP | DrawHelper.RIGHT);
		if(wide)
		{
			for(int i=0;i<width/popupBorderAlt[1].getWidth()-2;i++)
				DrawHelper.drawBitmapAligned(popupBorderAlt[1], x + popupBorderAlt[0].getWidth() + i * popupBorderAlt[1].getWidth(), y, DrawHelper.TOP | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[1], x + width - popupBorderAlt[0].getWidth(), y, DrawHelper.TOP | DrawHelper.RIGHT);
		}
		if(drawMiddle && height > popupBorderAlt[0].getHeight() + popupBorders[1].getHeight())
		{
			// Same count rule as the edges: height / sideHeight - 2 repeats before the closing
			// pair.
			int actualRepeat = (height)/popupBorderAlt[3].getHeight()-2;
			// short frames draw the side pieces clipped to a fixed source region
			if(height < 52 * BaseScreen.scale)
			{
				for(int i=0;i<actualRepeat;i++)
				{
					// Here each side piece is drawn 2 pixels lower from a 35 by 17 source region;
					// these numbers are not multiplied by scale.
					DrawHelper.drawBitmapTransformed(popupBorderAlt[3], 0, 0, 35, 17, 0, x, y + 2 + popupBorderAlt[0].getHeight() + i * popupBorderAlt[3].getHeight(), DrawHelper.TOP | DrawHelper.LEFT);
					DrawHelper.drawBitmapTransformed(popupBorderAlt[4], 0, 0, 35, 17, 0, x + width, y + 2 + popupBorderAlt[0].getHeight() + i * popupBorderAlt[3].getHeight(), DrawHelper.TOP | DrawHelper.RIGHT);
				}
				DrawHelper.drawBitmapTransformed(popupBorderAlt[3], 0, 0, 35, 17, 0, x, y + 2 + height - popupBorderAlt[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.LEFT);
				DrawHelper.drawBitmapTransformed(popupBorderAlt[4], 0, 0, 35, 17, 0, x + width, y + 2 + height - popupBorderAlt[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.RIGHT);
			} else {
				for(int i=0;i<actualRepeat;i++)
				{
					DrawHelper.drawBitmapAligned(popupBorderAlt[3], x, y + popupBorderAlt[0].getHeight()+ i * popupBorderAlt[3].getHeight(), DrawHelper.TOP | DrawHelper.LEFT);
					DrawHelper.drawBitmapAligned(popupBorderAlt[4], x + width, y + popupBorderAlt[0].getHeight() + i * popupBorderAlt[3].getHeight(), DrawHelper.TOP | DrawHelper.RIGHT);
				}
				DrawHelper.drawBitmapAligned(popupBorderAlt[3], x, y + height - popupBorderAlt[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.LEFT);
				DrawHelper.drawBitmapAligned(popupBorderAlt[4], x + width, y + height - popupBorderAlt[0].getHeight(), DrawHelper.BOTTOM | DrawHelper.RIGHT);
			}
		}
		// The bottom corners are drawn even when the sides are skipped.
		DrawHelper.drawBitmapAligned(popupBorderAlt[5], x, y + height, DrawHelper.BOTTOM | DrawHelper.LEFT);
		DrawHelper.drawBitmapAligned(popupBorderAlt[7], x + width, y + height, DrawHelper.BOTTOM | DrawHelper.RIGHT);
		if(wide)
		{
			for(int i=0;i<width/popupBorderAlt[6].getWidth()-2;i++)
				DrawHelper.drawBitmapAligned(popupBorderAlt[6], x + popupBorderAlt[0].getWidth() + i * popupBorderAlt[6].getWidth(), y + height, DrawHelper.BOTTOM | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorderAlt[6], x + width - popupBorderAlt[0].getWidth(), y + height, DrawHelper.BOTTOM | DrawHelper.RIGHT);
		}
		canvas.setColor(-13255770);
		canvas.fillRect(x + BaseScreen.scale * 10, y + BaseScreen.scale * 10, width - 20 * BaseScreen.scale, height - 20 * BaseScreen.scale);
	}

	/**
	 * Draws markerAlt at x and marker at x + width, each pushed outward by animFrame / 5 and
	 * placed 10*scale up and left, then advances the shared counter.
	 */
	public static void drawMarkers(DrawHelper canvas, int x, int y, int width) {
		DrawHelper.drawBitmapRotated(markerAlt, x - animFrame / 5 - BaseScreen.scale * 10, y - BaseScreen.scale * 10, 0);
		DrawHelper.drawBitmapRotated(marker, x + width + animFrame / 5 - BaseScreen.scale * 10, y - BaseScreen.scale * 10, 0);
		if(++animFrame >= 15)
			animFrame = 0;
	}
	public static void drawDisabledBox(DrawHelper canvas, int x, int y, int width, int height) {
		drawStyledRect(x, y, width, height, -2498063, canvas);
	}

	/**
	 * Fills with colors[0], then strokes three nested outlines, each 1*scale further in: colors[2]
	 * outermost, then two fixed colors.
	 */
	public static void drawButton(DrawHelper canvas, int x, int y, int width, int height) {
		drawStyledRect(x, y, width, height, colors[0], canvas);
		canvas.setColor(colors[2]);
		canvas.strokeRect(x, y, width, height);
		canvas.setColor(-4326744);
		canvas.strokeRect(x + 1 * BaseScreen.scale, y + 1 * BaseScreen.scale, width - 2 * BaseScreen.scale, height - 2 * BaseScreen.scale);
		canvas.setColor(-11038393);
		canvas.strokeRect(x + 2 * BaseScreen.scale, y + 2 * BaseScreen.scale, width - 4 * BaseScreen.scale, height - 4 * BaseScreen.scale);
	}

	/**
	 * Reallocates both per-item arrays, dropping earlier values; visibleCount and the selection
	 * stay as they were.
	 */
	public final void setItemCount(int itemCount) {
		itemScroll = new int[itemCount];
		itemFrames = new int[itemCount];
		this.itemCount = itemCount;
	}

	/**
	 * Ignored for the selected item; otherwise stores frameIndex and restarts that item's counter
	 * at MathUtil.randomBelow(20).
	 */
	public final void setItemScroll(int frameIndex, int itemIndex) {
		if(itemIndex != selectedIndex)
		{
			itemScroll[itemIndex] = frameIndex;
			itemFrames[itemIndex] = MathUtil.randomBelow(20);
		}
	}

	/**
	 * Draws the outer frame raised 10*scale and 10*scale taller to hold the tabs, then the tabs,
	 * then the inner body, the joint under the selected tab and its label.
	 */
	public final void render(DrawHelper canvas) {
		MathUtil.init();
		gCanvas.resetOriginAndClip(canvas);
		drawBoxStyled(canvas, originX, originY - BaseScreen.scale * 10, width, height + BaseScreen.scale * 10, TabbedPopup.colors[0]);
		// tabs left of the selected one
		for(int k = firstVisible; k < selectedIndex; k++)
		{
			itemFrames[k]++;
			if(itemFrames[k] > 20)
				itemFrames[k] = 0;
			// Tabs left of the selection draw only their top-left corner, a centred top piece and
			// the left side.
			DrawHelper.drawBitmapAligned(popupBorders[0], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible), originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorders[1], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible) + contentWidth / 2, originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.HCENTER);
			DrawHelper.drawBitmapAligned(popupBorders[3], originX + BaseScreen.scale * 1 + (k-firstVisible) * itemStep, originY - BaseScreen.scale * 7 + popupBorders[0].getHeight(), DrawHelper.TOP | DrawHelper.LEFT);
		}
		// selected tab and the tabs to its right, drawn back to front
		int max = itemCount >= visibleCount ? firstVisible + visibleCount : itemCount;
		for(int k = max-1; k >= selectedIndex; k--)
		{
			itemFrames[k]++;
			if(itemFrames[k] > 20)
				itemFrames[k] = 0;
			// Only the selected tab draws its top-left corner and left side; since k counts down,
			// each tab is painted after the one to its right.
			if(k == selectedIndex)
				DrawHelper.drawBitmapAligned(popupBorders[0], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible), originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.LEFT);
			int horizontal = popupBorders[1].getWidth();
			// Fills the top edge from both ends inward, contentWidth / edgeWidth - 2 pieces per
			// end; skipped when fewer than two edge widths fit.
			if(contentWidth / horizontal >= 2)
				for(int i=0;i<contentWidth / horizontal - 2;i++)
				{
					DrawHelper.drawBitmapAligned(popupBorders[1], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible) + popupBorders[0].getWidth() + i * horizontal, originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.LEFT);
					DrawHelper.drawBitmapAligned(popupBorders[1], originX + BaseScreen.scale * 3 + itemStep * (k-firstVisible) + contentWidth - popupBorders[2].getWidth() - i * horizontal - 1, originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.RIGHT);
				}
			// Adds edge pieces beside both corners once the tab is wider than two corners plus
			// half an edge.
			if(contentWidth > popupBorders[0].getWidth() * 2 + popupBorders[1].getWidth() / 2)
			{
				DrawHelper.drawBitmapAligned(popupBorders[1], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible) + popupBorders[0].getWidth(), originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.LEFT);
				DrawHelper.drawBitmapAligned(popupBorders[1], originX + BaseScreen.scale * 3 + itemStep * (k-firstVisible) + contentWidth - popupBorders[2].getWidth(), originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.RIGHT);
			}
			// The centred top piece covers the middle at any width.
			DrawHelper.drawBitmapAligned(popupBorders[1], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible) + contentWidth / 2, originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.HCENTER);
			DrawHelper.drawBitmapAligned(popupBorders[2], originX + BaseScreen.scale * 3 + itemStep * (k-firstVisible) + contentWidth, originY - BaseScreen.scale * 7, DrawHelper.TOP | DrawHelper.RIGHT);
			if(k == selectedIndex)
				DrawHelper.drawBitmapAligned(popupBorders[3], originX + BaseScreen.scale * 1 + itemStep * (k-firstVisible), originY - BaseScreen.scale * 7 + popupBorders[0].getHeight(), DrawHelper.TOP | DrawHelper.LEFT);
			DrawHelper.drawBitmapAligned(popupBorders[4], originX + BaseScreen.scale * 3 + itemStep * (k-firstVisible) + contentWidth, originY - BaseScreen.scale * 7 + popupBorders[0].getHeight(), DrawHelper.TOP | DrawHelper.RIGHT);
		}
		// Inner body inset 3*scale at the sides, from originY + 18*scale down to 3*scale above the
		// outer frame's bottom, since height - 21*scale plus 18*scale leaves 3*scale.
		drawBoxStyled(canvas, originX + BaseScreen.scale * 3, originY + BaseScreen.scale * 18, width - BaseScreen.scale * 6, height - BaseScreen.scale * 21, TabbedPopup.colors[2]);
		// Strip 15*scale high in the body colour under the selected tab, joining it to the body.
		drawStyledRect(originX + BaseScreen.scale * 2 + itemStep * (selectedIndex-firstVisible), originY + BaseScreen.scale * 14, contentWidth, BaseScreen.scale * 15, TabbedPopup.colors[2], canvas);
		// Label centred on the selected tab; the +3 and +1 offsets are plain pixels, not scaled.
		screen.TextRenderer.blackText.drawText(canvas, text, originX + 3 + contentWidth / 2 + itemStep * (selectedIndex-firstVisible), originY + 1, 2);
	}

	/**
	 * Selects itemLabel, zeroes its itemScroll entry and sets the label. A wider label widens
	 * every tab and recomputes visibleCount; firstVisible then shifts so the selection falls
	 * inside the visible window.
	 */
	public final void setLabel(String label, int itemLabel) {
		if(itemScroll != null && itemLabel < itemScroll.length)
			itemScroll[itemLabel] = 0;
		text = label;
		// Example: scale 2 and a 60-pixel label give 80; with contentWidth already 100 nothing
		// changes.
		int width = screen.TextRenderer.blackText.measureWidth(text) + 10 * BaseScreen.scale;
		if(width > contentWidth)
		{
			contentWidth = width;
			visibleCount = (this.width - contentWidth) / rowHeight;
		}
		selectedIndex = itemLabel;
		// Example: visibleCount 3 and selection 5 give firstVisible 3, showing 3..5; selecting 1
		// next fails this test and the check below sets firstVisible to 1.
		if(selectedIndex >= visibleCount)
			if(visibleCount > 0)
				firstVisible = selectedIndex - (visibleCount-1);
		if(selectedIndex < firstVisible)
			firstVisible = selectedIndex;
	}

	/**
	 * Sizes the popup, resets the tab strip and centres it. A null title keeps the previous text
	 * and contentWidth, which is still raised to at least 50*scale.
	 */
	public final void initialize(String title, int width, int height, int items) {
		// Example: scale 2 gives 30 before the line-height check.
		minHeight = (byte) (24 + (BaseScreen.scale - 1) * 6);
		if(minHeight < screen.TextRenderer.blackText.getLineHeight() + 4 * BaseScreen.scale)
			minHeight = (byte) (screen.TextRenderer.blackText.getLineHeight() + 4 * BaseScreen.scale);
		rowHeight = gCanvas.instance != null ? 17 : 10;
		rowHeight *= BaseScreen.scale;
		this.width = width;
		this.height = height;
		itemCount = items;
		if(title != null)
		{
			text = title;
			contentWidth = screen.TextRenderer.blackText.measureWidth(title) + 10 * BaseScreen.scale;
		}
		if(contentWidth < 50 * BaseScreen.scale)
			contentWidth = 50 * BaseScreen.scale;
		// centerPosition reads the new width and height, so it must follow their assignment.
		centerPosition();
		selectedIndex = 0;
		// Fresh arrays discard per-item state from any earlier popup.
		itemScroll = new int[itemCount];
		itemFrames = new int[itemCount];
		for(int i=0; i<itemCount; i++)
		{
			itemScroll[i] = 0;
		}
		// Example: width 300, contentWidth 100 and rowHeight 20 fit 10 tabs.
		visibleCount = (this.width - contentWidth) / rowHeight;
		firstVisible = 0;
	}

	/**
	 * Integer halves: width 101 at centerX 160 gives originX 110; call again after width or height
	 * change.
	 */
	public final void centerPosition() {
		originX = gCanvas.centerX - width / 2;
		originY = gCanvas.centerY - height / 2;
	}
}
