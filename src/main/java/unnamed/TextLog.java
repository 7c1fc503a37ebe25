/*
 * Keeps up to 100 wrapped chat lines for one ChatScreen tab, draws the visible slice, and scrolls
 * it by keys, drags and taps. addLine and addLabeled append text, and layout recomputes the scroll
 * limits. handleInput moves the selection and eases scrollPos toward targetScroll, and paint draws
 * from scrollPos. The scroll fields are static, so every tab shares one scroll position, and when
 * text arrives only the tab that ChatScreen has selected updates them.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import screen.BaseScreen;
import screen.ChatScreen;

public final class TextLog {

	private Vector lines = new Vector();
	public String text = "";
	public String title;
	private int halfVisible;
	private int lineHeight;
	/**
	 * scrollVel keeps the fraction, in sixteenths, that easing has not yet applied to scrollPos.
	 */
	private static int targetScroll;
	private static int scrollPos;
	private static int scrollVel;
	private static int scrollDelta;
	private static int maxScroll;
	public int viewHeight;
	public int tabIndex;
	private int contentHeight;
	public MenuItem primaryAction;
	public MenuItem secondaryAction;
	private int selectedLine;
	private int dragStartScroll;
	private boolean dragging;
	public boolean wide;
	public boolean dirty;

	public TextLog(String title, int tabType, MenuItem action1, MenuItem action2, boolean wide) {
		lineHeight = 14 * BaseScreen.scale;
		contentHeight = 0;
		selectedLine = 0;
		dragStartScroll = 0;
		dragging = false;
		this.title = title;
		tabIndex = tabType;
		primaryAction = action1;
		secondaryAction = action2;
		this.wide = wide;
		if (wide) {
			viewHeight = gCanvas.height - (ChatScreen.topMargin << 1) - 60 * BaseScreen.scale;
		} else {
			viewHeight = gCanvas.height - (ChatScreen.topMargin << 1) - 35 * BaseScreen.scale;
		}
		// reset runs layout, which sets halfVisible, so it must come before the line below reads
		// it.
		reset();
		dirty = true;
		selectedLine = halfVisible;
	}

	public final void layout() {
		int totalLines = lines.size();
		ProgressBar.getInstance().reset(viewHeight, totalLines * 14, scrollPos);
		contentHeight = lineHeight * totalLines - viewHeight;
		// maxScroll is the total line height less the view, never below 0. For example, 30 lines,
		// scale 1 and viewHeight 200 give 420 - 200 = 220.
		maxScroll = 14 * totalLines * BaseScreen.scale - viewHeight;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		halfVisible = viewHeight / 2 / 14;
		if (selectedLine < 0) {
			selectedLine = halfVisible;
		}
		if (selectedLine == lines.size() - halfVisible - 1) {
			selectedLine = lines.size() - halfVisible;
			targetScroll = 14 * selectedLine - viewHeight / 2;
			if (targetScroll < 0) {
				targetScroll = 0;
			}
		}
	}

	public final void paint(DrawHelper g) {
		if (contentHeight > 0) {
			ProgressBar.getInstance().draw( g, gCanvas.width - 48 * BaseScreen.scale, 0);
		}
		DrawHelper.clipRect(0, 0, gCanvas.width - (ChatScreen.sideMargin << 1), gCanvas.height - (ChatScreen.topMargin << 1) - 26 * BaseScreen.scale);
		g.translate(0, -scrollPos);
		int firstVisible = scrollPos / lineHeight;
		if (firstVisible < 0) {
			firstVisible = 0;
		}
		int lastVisible = viewHeight / lineHeight + firstVisible + 1;
		if (lastVisible > lines.size()) {
			lastVisible = lines.size();
		}
		for (int i = firstVisible; i < lastVisible; i++) {
			screen.TextRenderer.blackPlainText.drawText( g, (String) lines.elementAt(i), 10 * BaseScreen.scale, i * lineHeight + 5 * BaseScreen.scale, 0);
		}
	}

	public final void addLine(String line) {
		// Long text is wrapped to the chat width less its margins. Every wrapped piece counts
		// toward the 100-line cap, and the oldest lines are dropped first.
		Vector wrapped = screen.TextRenderer.blackPlainText.breakLines(line, gCanvas.width - ((ChatScreen.sideMargin << 1) + 30 * BaseScreen.scale));
		int count = wrapped.size();
		for (int k = 0; k < count; k++) {
			lines.addElement(wrapped.elementAt(k));
			if (lines.size() > 100) {
				lines.removeElementAt(0);
			}
		}
		// Other tabs only record the new last line; the scroll state belongs to whichever tab is
		// on screen.
		if (ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected) == this) {
			layout();
		}
		selectedLine = lines.size() - 1;
		if (ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected) != this) {
			return;
		}
		targetScroll = (14 * selectedLine - viewHeight / 2) * BaseScreen.scale;
		if (targetScroll < 0) {
			targetScroll = 0;
		}
		if (targetScroll > maxScroll) {
			targetScroll = maxScroll;
		}
		// selectedLine is the last line here, so the view jumps straight to the clamped target.
		if ((selectedLine == lines.size() - 1) || (selectedLine == 0)) {
			scrollPos = targetScroll;
		}
		if (scrollPos != targetScroll) {
			scrollDelta = (targetScroll - scrollPos) << 2;
			scrollVel += scrollDelta;
			scrollPos += scrollVel >> 4;
			scrollVel &= 0xf;
		}
		ProgressBar.getInstance().setProgress(scrollPos, targetScroll);
		if (Math.abs(targetScroll - scrollPos) < 15 && scrollPos < 0) {
			targetScroll = 0;
		}
		if (Math.abs(targetScroll - scrollPos) < 10 && scrollPos > maxScroll) {
			targetScroll = maxScroll;
		}
	}

	public final void addLabeled(String prefix, String msg) {
		// dirty flags new content. addLine does the wrapping and scrolling, and the steps below
		// repeat them for the selected tab.
		dirty = true;
		addLine(prefix + ": " + msg);
		if (ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected) == this) {
			layout();
		}
		selectedLine = lines.size() - 1;
		if (ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected) != this) {
			return;
		}
		targetScroll = (14 * selectedLine - viewHeight / 2) * BaseScreen.scale;
		if (targetScroll < 0) {
			targetScroll = 0;
		}
		if (targetScroll > maxScroll) {
			targetScroll = maxScroll;
		}
		if ((selectedLine == lines.size() - 1) || (selectedLine == 0)) {
			scrollPos = targetScroll;
		}
		if (scrollPos != targetScroll) {
			scrollDelta = (targetScroll - scrollPos) << 2;
			scrollVel += scrollDelta;
			scrollPos += scrollVel >> 4;
			scrollVel &= 0xf;
		}
		ProgressBar.getInstance().setProgress(scrollPos, targetScroll);
		if (Math.abs(targetScroll - scrollPos) < 15 && scrollPos < 0) {
			targetScroll = 0;
		}
		if (Math.abs(targetScroll - scrollPos) < 10 && scrollPos > maxScroll) {
			targetScroll = maxScroll;
		}
	}

	public final void handleInput() {
		boolean moved = false;
		// Held up and down keys move the selection by one line per call, keeping it halfVisible
		// lines from either end. Down stops once the view reaches maxScroll.
		if (gCanvas.keyHeld[2]) {
			moved = true;
			selectedLine--;
			if (selectedLine < halfVisible) {
				selectedLine = halfVisible;
			}
		} else if (gCanvas.keyHeld[8]) {
			moved = true;
			if (scrollPos < maxScroll) {
				selectedLine++;
			}
			if (selectedLine > lines.size() - halfVisible) {
				selectedLine = lines.size() - halfVisible;
			}
		}
		if (gCanvas.pressed) {
			if (!dragging) {
				dragStartScroll = scrollPos;
				dragging = true;
			}
			// Dragging sets the target from the scroll at press start, allowing 30 scaled units of
			// overshoot past either end.
			targetScroll = dragStartScroll + (gCanvas.downY - gCanvas.touchY);
			if (targetScroll < -30 * BaseScreen.scale) {
				targetScroll = -30 * BaseScreen.scale;
			}
			if (targetScroll > maxScroll + 30 * BaseScreen.scale) {
				targetScroll = maxScroll + 30 * BaseScreen.scale;
			}
		}
		if (gCanvas.tapped) {
			dragging = false;
			int dragDY2 = gCanvas.downY - gCanvas.touchY;
			if ((Math.abs(dragDY2) < 10) && !gCanvas.dragged) {
				int top = gCanvas.height - (ChatScreen.topMargin << 1);
				// A tap that moves under 10 pixels vertically and did not drag selects the line
				// under the finger, clamped to existing lines.
				selectedLine = (targetScroll + gCanvas.touchY - top) / 14;
				if (selectedLine < 0) {
					selectedLine = 0;
				}
				if (selectedLine >= lines.size()) {
					selectedLine = lines.size() - 1;
				}
			}
		}
		if (moved) {
			targetScroll = 14 * selectedLine - viewHeight / 2;
			if (targetScroll < 0) {
				targetScroll = 0;
			}
			if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
			if ((selectedLine == lines.size() - 1) || (selectedLine == 0)) {
				scrollPos = targetScroll;
			}
		}
		if (scrollPos != targetScroll) {
			// Each call moves scrollPos a quarter of the remaining gap. A gap of 40 gives 160,
			// shifting by 4 moves 10, and the low 4 bits carry over.
			scrollDelta = (targetScroll - scrollPos) << 2;
			scrollVel += scrollDelta;
			scrollPos += scrollVel >> 4;
			scrollVel &= 0xf;
		}
		ProgressBar.getInstance().setProgress(scrollPos, targetScroll);
		// Once the scroll has nearly settled beyond an end, the target snaps back to 0 or
		// maxScroll, so the overshoot springs back.
		if (Math.abs(targetScroll - scrollPos) < 15 && scrollPos < 0) {
			targetScroll = 0;
		}
		if (Math.abs(targetScroll - scrollPos) < 10 && scrollPos > maxScroll) {
			targetScroll = maxScroll;
		}
	}

	public final void reset() {
		scrollPos = 0;
		targetScroll = 0;
		layout();
		// layout may have changed targetScroll, so this resets the target to the scroll position
		// and nothing moves.
		targetScroll = scrollPos;
	}

}
