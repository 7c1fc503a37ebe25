/*
 * A timed speech bubble. setText wraps the text and sizes the box, and setPosition places its tail
 * point. paint draws corner frames, filled edges, a tail bitmap and centred lines, and tick counts
 * the timer down and keeps the bubble in view on table games. Style 0 or 1 picks the frame images,
 * tail bitmap and colours, all loaded once by the static block from the main resource pack.
 */
package screen;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.FrameImage;
import unnamed.GameTable;

public final class SpeechBubble {
	public int height;

	String[] lines;

	private int timer;

	private byte style = 0;

	private int x;

	private int y;

	private int width;

	private static FrameImage[] frameImages = new FrameImage[2];

	private static Bitmap[] frameBitmaps = new Bitmap[2];

	/**
	 * Corner tile size in pixels; twice this value is also the minimum bubble height.
	 */
	private static short borderSize;

	static {
		ResourcePack.open2("main");
		borderSize = 8;
		frameImages[0] = FrameImage.load("c", borderSize, borderSize);
		frameImages[1] = FrameImage.load("cB", borderSize, borderSize);
		frameBitmaps[0] = ResourcePack.loadBitmap("ar");
		frameBitmaps[1] = ResourcePack.loadBitmap("ara");
		ResourcePack.instance = null;
	}

	public SpeechBubble() {
	}

	public SpeechBubble(int duration, String text, byte style) {
		this.style = style;
		this.setText(duration, text);
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setText(int duration, String text) {
		// Text wraps to 82*scale minus 25 px. Height is the line height times the number of lines
		// plus 8 px, with a minimum of two border sizes.
		this.width = 82 * BaseScreen.scale;
		this.lines = TextRenderer.blackPlainText.wrapLines(text, this.width - 25);
		this.height = TextRenderer.blackPlainText.getLineHeight() * this.lines.length + 4 + 4;
		if (this.height < borderSize << 1) {
			this.height = borderSize << 1;
		}

		// A single line shrinks the width to fit its text plus 20 px, but never below 30*scale.
		if (this.lines.length == 1) {
			this.width = TextRenderer.blackPlainText.measureWidth(this.lines[0]) + 20;
		}

		if (this.width < 30 * BaseScreen.scale) {
			this.width = 30 * BaseScreen.scale;
		}

		this.timer = duration;
	}

	public final void paint(DrawHelper g) {
		int scale = BaseScreen.scale;
		// On the table board, during or after a game, positions are used unscaled.
		if (gCanvas.currentScreen == GameTable.currentBoard && (GameTable.inGame || GameTable.gameOver)) {
			scale = 1;
		}

		// x,y is the tail point: the box is centred on x and its bottom sits 4 units above y.
		int left = this.x * scale - this.width / 2;
		int top = (this.y - 4) * scale - this.height;
		int boxWidth = this.width;
		int boxHeight = this.height;
		int fillColor = -1;
		int borderColor = 0;
		// Style 1 uses its own fill and border colours; other styles keep the defaults.
		if (this.style == 1) {
			fillColor = -3636;
			borderColor = -1820160;
		}

		byte style = this.style;
		// Corner frames 0, 1, 3 and 2 go top-left, top-right, bottom-left and bottom-right.
		frameImages[style].drawFrameAt(0, left, top, 0, g);
		frameImages[style].drawFrameAt(1, left + boxWidth - borderSize, top, 0, g);
		frameImages[style].drawFrameAt(3, left, top + boxHeight - borderSize, 0, g);
		frameImages[style].drawFrameAt(2, left + boxWidth - borderSize, top + boxHeight - borderSize, 0, g);
		g.setColor(fillColor);
		// Three fills cover the top strip, the bottom strip and the middle band between the
		// corners.
		g.fillRect(borderSize + left, top, boxWidth - (borderSize << 1), borderSize);
		g.fillRect(borderSize + left, top + boxHeight - borderSize, boxWidth - (borderSize << 1), borderSize - 1);
		g.fillRect(left, borderSize + top, boxWidth, boxHeight - (borderSize << 1));
		g.setColor(borderColor);
		// One-pixel border lines run along all four edges, each stopping where the corner frames
		// begin.
		g.fillRect(borderSize + left, top, boxWidth - (borderSize << 1), 1);
		g.fillRect(borderSize + left, top + boxHeight - 1, boxWidth - (borderSize << 1), 1);
		g.fillRect(left, borderSize + top, 1, boxHeight - (borderSize << 1));
		g.fillRect(left + boxWidth - 1, borderSize + top, 1, boxHeight - (borderSize << 1));
		DrawHelper.drawBitmapAligned(frameBitmaps[this.style], this.x * scale, (this.y - 5) * scale,
				DrawHelper.TOP | DrawHelper.HCENTER);

		for (int i = 0; i < this.lines.length; ++i) {
			// Each line is centred on x, and the whole block is centred in the box. For example,
			// height 40 with 2 lines of 12 puts the first line at top + 20 - 12 = top + 8.
			TextRenderer.blackPlainText.drawText(g, this.lines[i], this.x * scale - this.width / 2 + this.width / 2,
					(this.y - 4) * scale - this.height + TextRenderer.blackPlainText.getLineHeight() * i + this.height / 2
							- this.lines.length * TextRenderer.blackPlainText.getLineHeight() / 2,
					2);
		}

	}

	public final boolean tick() {
		// The timer counts down to 0 and stays there. tick returns true once it has expired; a
		// duration of 0 expires at once, and a negative duration never does.
		if (this.timer > 0) {
			--this.timer;
		}

		if (this.timer == 0) {
			return true;
		} else {
			// keep the bubble on screen while a table game is shown
			if (gCanvas.currentScreen instanceof GameTable) {
				if (GameTable.inGame || GameTable.gameOver) {
					// Within 30 px of a side, the bubble is pushed to 32 px from the left or 40 px
					// from the right. Its top is kept 10 px below the screen top.
					if (this.y - this.height < 0) {
						this.y = this.height + 10;
					}

					if (this.x - 30 < 0) {
						this.x = 32;
					}

					if (this.x + 30 > gCanvas.width) {
						this.x = gCanvas.width - 40;
					}
				}
			}

			return false;
		}
	}
}
