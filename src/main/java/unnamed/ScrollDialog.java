/*
 * A scrollable dialog that parses marked-up body text and bitmaps into line and picture entries
 * and paints them clipped inside a TabbedPopup frame. setContent builds the lines (AnimatedEntity)
 * and pictures (Rect2), shrinks the panel to fit the content and sets maxScroll. tick turns drags,
 * taps and held keys into scrollTarget and eases scrollPos toward it, and render draws the visible
 * entries shifted by scrollPos. The scroll fields are static, so every instance shares them and
 * they persist after a close. getInstance keeps one shared dialog, and CloseAction tears it down.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Hashtable;
import java.util.Vector;

import screen.BaseScreen;
import screen.TextRenderer;

public final class ScrollDialog extends BaseSprite {
  public static ScrollDialog instance;
  Hashtable images;
  private String title;
  private String body;
  public Vector lines;
  public Vector pictures;
  /**
   * Vertical step between text lines; each wrapped line advances cursorY by this amount.
   */
  private static int lineHeight = 14 * BaseScreen.scale;
  private int panelX;
  private int panelY;
  private int panelWidth;
  private int panelHeight;
  TabbedPopup renderer;
  /**
   * Largest resting scrollPos, set in setContent from content height minus panel height and never
   * below 0.
   */
  private static int maxScroll;
  /**
   * Set during render from the first line so the text lines up with the frame's originY; it also
   * shifts the clip and the pictures.
   */
  private int offsetY;
  private int leftMargin;
  private int cursorY;
  private int maxTextWidth;
  /**
   * Horizontal shift that centers content narrower than the panel.
   */
  private int indent;
  private int touchStartY;
  private boolean dragging;
  private static int scrollPos;
  private static int scrollTarget;
  /**
   * Leftover part of the easing step, in sixteenths of a pixel.
   */
  private static int scrollVelocity;
  /**
   * Vertical shift of the whole dialog, halved toward zero each tick.
   */
  private static int flingVelocity;
  private static int scrollDelta;
  /**
   * Line index moved by taps and keys; key moves derive scrollTarget from it.
   */
  private int selectedIndex;

  public ScrollDialog() {
    this.lines = new Vector();
    this.pictures = new Vector();
    this.title = "";
    this.body = "";
    this.leftMargin = 5;
    this.cursorY = 5;
    this.maxTextWidth = 0;
    this.touchStartY = 0;
    this.dragging = false;
    // The panel fills the canvas less 10*scale on each side, 20*scale at the top, and 5*scale plus
    // the default height at the bottom; relayout repeats this.
    this.panelX = 10 * BaseScreen.scale;
    this.panelY = 20 * BaseScreen.scale;
    this.panelWidth = gCanvas.width - 20 * BaseScreen.scale;
    this.panelHeight = gCanvas.height - 25 * BaseScreen.scale - BaseScreen.defaultHeight;
    this.rightCommand = new MenuItem("Close", new CloseAction(this));
  }

  // Text after "Ę" up to the line end is drawn with the plain font.
  private void addText(String text) {
    int markIndex;
    // Text before the marker is added normally, the rest of that line gets the marker as a prefix
    // so render uses the plain font, and later lines are handled recursively; e.g. "aĘb\nc" gives
    // "a", "Ęb", then "c".
    if((markIndex = text.indexOf("Ę")) != -1) {
      this.addParagraph(text.substring(0, markIndex), "");
      String rest = text.substring(markIndex + 1);
      int lineEnd;
      if((lineEnd = rest.indexOf("\n")) != -1) {
        this.addParagraph(rest.substring(0, lineEnd), "Ę");
        this.addText(rest.substring(lineEnd + 1));
      } else {
        this.addParagraph(rest, "Ę");
      }
    } else {
      this.addParagraph(text, "");
    }
  }

  private void addParagraph(String text, String prefix) {
    // Empty text adds no lines.
    if(!text.equals("")) {
      int markIndex;
      // e.g. "xę2y\nz" adds "x" with align 0, "y" with align 2, then handles "z" again; the
      // character after "ę" must be a digit or parseInt throws.
      if((markIndex = text.indexOf("ę")) != -1) {
        String head;
        if(!(head = text.substring(0, markIndex)).equals("")) {
          this.addWrappedLine(head, prefix, 0);
        }

        // The digit after "ę" selects the alignment of the following line.
        int align = Integer.parseInt(text.substring(markIndex + 1, markIndex + 2));
        text = text.substring(markIndex + 2, text.length());
        int lineEnd;
        if((lineEnd = text.indexOf("\n")) != -1) {
          this.addWrappedLine(text.substring(0, lineEnd), prefix, align);
          this.addParagraph(text.substring(lineEnd + 1), prefix);
        } else {
          this.addWrappedLine(text, prefix, align);
        }
      } else {
        this.addWrappedLine(text, prefix, 0);
      }
    }
  }

  /**
   * Wraps to panelWidth - 30, using the plain font if the text contains "tem", keeps the widest
   * line in maxTextWidth for later centering, and stores the alignment in each line's offset.
   */
  private void addWrappedLine(String text, String prefix, int align) {
    byte fontKind = 0;
    String[] wrapped;
    int width;
    if(text.indexOf("tem") != -1) {
      width = this.panelWidth - 30;
      wrapped = TextRenderer.blackPlainText.wrapLines(text, width);
      fontKind = 1;
    } else {
      width = this.panelWidth - 30;
      wrapped = TextRenderer.blackText.wrapLines(text, width);
    }

    for(int lineIndex = 0; lineIndex < wrapped.length; ++lineIndex) {
      if((width = fontKind ==  1?TextRenderer.blackPlainText.measureWidth(wrapped[lineIndex]):TextRenderer.blackText.measureWidth(wrapped[lineIndex])) > this.maxTextWidth) {
        this.maxTextWidth = width;
      }

      // cursorY is advanced before it is used, so each line sits one lineHeight below the previous
      // cursor.
      AnimatedEntity line = new AnimatedEntity(this.leftMargin, this.cursorY += lineHeight, prefix + wrapped[lineIndex]);
      line.offset = align;
      this.lines.addElement(line);
    }

  }

  /**
   * Creates the shared dialog lazily; after CloseAction sets instance to null, the next call
   * builds a fresh one.
   */
  public static ScrollDialog getInstance() {
    if(instance == null) {
      ScrollDialog dialog = new ScrollDialog();
      instance = dialog;
    }

    return instance;
  }

  @Override
  public final void tick() {
    if(flingVelocity != 0) {
      // Halves toward zero; for -1 the shift gives -1 + 0, so the value would stay at -1, which
      // the next check clears.
      flingVelocity += -flingVelocity >> 1;
    }

    if(flingVelocity == -1) {
      flingVelocity = 0;
    }

    if(gCanvas.pressed) {
      if(!this.dragging) {
        this.touchStartY = scrollPos;
        this.dragging = true;
      }

      // Target follows the finger from where scrollPos stood when the drag began; e.g. start 100,
      // press at 300, finger at 250 gives 150, limited to 30 past either end.
      scrollTarget = this.touchStartY + (gCanvas.downY - gCanvas.touchY);
      if(scrollTarget < -30) {
        scrollTarget = -30;
      }

      if(scrollTarget > maxScroll + 30) {
        scrollTarget = maxScroll + 30;
      }
    }

    if(gCanvas.tapped) {
      this.dragging = false;
      // A release that moved under 10 pixels without dragging picks the line under the finger;
      // e.g. lineHeight 14, panelY 20, target 0, touchY 95 gives (95 - 25) / 14 = 5.
      if(Math.abs(gCanvas.downY - gCanvas.touchY) < 10 && !gCanvas.dragged) {
        int tappedIndex = (scrollTarget + gCanvas.touchY - (this.panelY + 5)) / lineHeight;
        if(scrollPos < maxScroll) {
          this.selectedIndex = tappedIndex;
        }

        if(this.selectedIndex < 0) {
          this.selectedIndex = 0;
        }
      }
    }

    boolean keyMoved = false;
    // keyHeld[2] lowers the index but not below panelHeight / (2 * lineHeight), e.g. 280 / 28 =
    // 10; keyHeld[8] raises it only while scrollPos is below maxScroll.
    if(gCanvas.keyHeld[2]) {
      --this.selectedIndex;
      keyMoved = true;
      if(this.selectedIndex < this.panelHeight / (lineHeight << 1)) {
        this.selectedIndex = this.panelHeight / (lineHeight << 1);
      }
    } else if(gCanvas.keyHeld[8]) {
      if(scrollPos < maxScroll) {
        ++this.selectedIndex;
      }

      keyMoved = true;
    }

    if(keyMoved) {
      // Puts the selected line at mid-panel; e.g. index 20 and panelHeight 200 give 280 - 100 =
      // 180, clamped to 0..maxScroll.
      scrollTarget = this.selectedIndex * 14 - this.panelHeight / 2;
      if(scrollTarget < 0) {
        scrollTarget = 0;
      }

      if(scrollTarget > maxScroll) {
        scrollTarget = maxScroll;
      }
    }

    if(scrollPos != scrollTarget) {
      // Velocity gains four times the gap and scrollPos moves velocity/16, so each tick covers
      // about a quarter of the gap; e.g. a gap of 100 moves 25, and the &15 keeps only the
      // fractional remainder.
      scrollDelta = scrollTarget - scrollPos << 2;
      scrollVelocity += scrollDelta;
      scrollPos += scrollVelocity >> 4;
      scrollVelocity &= 15;
    }

    // Once scrollPos is near an overscrolled edge, the target snaps to that edge so the overscroll
    // springs back.
    if(Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
      scrollTarget = 0;
    }

    if(Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
      scrollTarget = maxScroll;
    }

    super.tick();
  }

  @Override
  public final void render(DrawHelper g) {
    g.translate(0, flingVelocity);
    this.renderer.render(g);
    // The clip uses offsetY from the previous render, because the loop below refreshes it.
    DrawHelper.clipRect(this.panelX + 4 + this.indent, this.panelY + 16 * BaseScreen.scale + this.offsetY, this.panelWidth - 8, this.panelHeight - 26 * BaseScreen.scale);
    g.translate(0, this.panelY + 30 * BaseScreen.scale);
    g.translate(this.indent, -scrollPos);

    for(int lineIndex = 0; lineIndex < this.lines.size(); ++lineIndex) {
      AnimatedEntity line = (AnimatedEntity)this.lines.elementAt(lineIndex);
      if(lineIndex == 0) {
        this.offsetY = this.renderer.originY - line.y;
      }

      // Skips lines outside the visible band, with 20 pixels of slack above it.
      if(line.y + this.offsetY > this.panelY + scrollPos - 20 && line.y < this.panelY + scrollPos + this.panelHeight) {
        if(line.name.length() > 2 && line.name.substring(0, 1).equals("¶")) {
          // A "¶" line carries a hex value and is drawn as a one-pixel-high bar.
          int color = Integer.parseInt(line.name.substring(1, line.name.length()), 16);
          TabbedPopup.drawStyledRect(line.x, line.y, gCanvas.width - (line.x << 1), 1, color, g);
        } else {
          int textX = line.x;
          // offset holds the alignment digit: 2 shifts the text to mid-panel, 1 to the right edge,
          // and any other value leaves it left.
          if(line.offset == 2) {
            textX += (this.panelWidth - 30) / 2 + 4;
          } else if(line.offset == 1) {
            textX += this.panelWidth - 30 + 10;
          }

          if(line.name.length() > 2 && line.name.substring(0, 1).equals("Ę")) {
            TextRenderer.blackPlainText.drawText(g, line.name.substring(1, line.name.length()), textX + 10 * (BaseScreen.scale - 1), line.y + this.offsetY - 20 * BaseScreen.scale, line.offset);
          } else {
            TextRenderer.blackText.drawText(g, line.name, textX + 10 * (BaseScreen.scale - 1), line.y + this.offsetY - 20 * BaseScreen.scale, line.offset);
          }
        }
      }
    }

    // Pictures are not shifted by indent.
    g.translate(-this.indent, 0);

    for(int pictureIndex = 0; pictureIndex < this.pictures.size(); ++pictureIndex) {
      Rect2 picture = (Rect2)this.pictures.elementAt(pictureIndex);
      // For pictures, x is the image key, y the left position, width the top, height the anchor
      // and sizeE the bitmap height.
      if(picture.width + picture.sizeE > this.panelX + scrollPos && picture.width < this.panelY + scrollPos + this.panelHeight) {
        DrawHelper.drawBitmapAligned((Bitmap)this.images.get(picture.x + ""), picture.y, picture.width + this.offsetY - 20 * BaseScreen.scale, picture.height);
      }
    }

    super.render(g);
    return;
  }

  // Sections between "µ" alternate between text and picture entries ("id,align,joined").
  public final void setContent(Hashtable images, String title, String body) {
    // Clears all layout state so the dialog can be refilled; relayout calls this after measuring
    // the panel again.
    this.maxTextWidth = 0;
    this.images = images;
    this.title = title;
    this.body = body;
    this.lines.removeAllElements();
    this.pictures.removeAllElements();
    this.leftMargin = 20;
    this.cursorY = 0;
    String rest = body;

    boolean isPicture;
    // e.g. "Hiµ3,17,0µBye" adds "Hi" as text and image 3 as a picture, and "Bye", left after the
    // last "µ", is added at the end.
    for(isPicture = false; rest.indexOf("µ") != -1; isPicture = !isPicture) {
      int mark = rest.indexOf("µ");
      String chunk = rest.substring(0, mark);
      rest = rest.substring(mark + 1, rest.length());
      if(isPicture) {
        int comma = chunk.indexOf(",");
        String imageKey = chunk.substring(0, comma);
        chunk = chunk.substring(comma + 1, chunk.length());
        comma = chunk.indexOf(",");
        int align = Integer.parseInt(chunk.substring(0, comma));
        boolean joined = Integer.parseInt(chunk.substring(comma + 1, chunk.length())) != 0;
        Bitmap bitmap = (Bitmap)this.images.get(imageKey);
        int pictureX = this.leftMargin;
        // 17 centers the picture on the canvas, 24 puts it near the panel's right edge, and other
        // values use the left margin.
        if(align ==  17) {
          pictureX = gCanvas.centerX;
        } else if(align ==  24) {
          pictureX = this.panelX + this.panelWidth - 13;
        }

        Rect2 picture = new Rect2(Integer.parseInt(imageKey), pictureX, this.cursorY + lineHeight + 5, align, joined);
        bitmap.getWidth();
        picture.sizeE = bitmap.getHeight();
        // A joined picture needs an earlier picture; if it is taller, the earlier one is pushed
        // down, and both end with the same bottom edge.
        if(joined) {
          Rect2 previous = (Rect2)this.pictures.elementAt(this.pictures.size() - 1);
          int previousHeight = ((Bitmap)this.images.get(previous.x + "")).getHeight();
          if(bitmap.getHeight() > previousHeight) {
            previous.width += bitmap.getHeight() - previousHeight;
          }

          picture.width = previous.width + previousHeight - bitmap.getHeight();
        }

        // Text resumes from 10 pixels above the picture's bottom.
        this.cursorY = picture.width + bitmap.getHeight() - 10;
        this.pictures.addElement(picture);
        // Emptied so the text loop below adds nothing for a picture chunk.
        chunk = "";
      }

      while(true) {
        int pilcrow;
        // A segment that parses as hex becomes a rule line and pulls cursorY up half a line; e.g.
        // "ff0000¶" adds "¶ff0000", while other segments are added as text.
        while((pilcrow = chunk.indexOf("¶")) != -1) {
          String part = chunk.substring(0, pilcrow);
          chunk = chunk.substring(pilcrow + 1, chunk.length());

          try {
            Integer.parseInt(part, 16);
            this.addText("¶" + part);
            this.cursorY -= lineHeight / 2;
          } catch (Exception e) {
            this.addText(part);
          }
        }

        if(!chunk.equals("")) {
          // The chunk's last character is dropped before the text is added.
          this.addText(chunk.substring(0, chunk.length() - 1));
        }

        // When no "µ" remains but a "¶" does, the remainder goes through this loop as well and
        // rest is cleared.
        if(rest.indexOf("µ") != -1 || rest.indexOf("¶") == -1) {
          break;
        }

        chunk = rest;
        rest = "";
      }
    }

    this.addText(rest);
    if(this.maxTextWidth > 120 && this.maxTextWidth < this.panelWidth - 30) {
      this.indent = (this.panelWidth - (this.maxTextWidth + 20)) / 2;
      this.panelWidth = this.maxTextWidth + 20;
    }

    // Height shrinks to fit when content height (cursorY + 10 + two lines) is between 120 and
    // panelHeight - 30.
    if(this.cursorY + 10 + (lineHeight << 1) > 120 && this.cursorY + 10 + (lineHeight << 1) < this.panelHeight - 30) {
      this.panelHeight = this.cursorY + 10 + (lineHeight << 1) + 20;
    }

    this.renderer = new TabbedPopup();
    // The frame is built after sizing, so it takes the shrunk dimensions.
    this.renderer.initialize(this.title, this.panelWidth, this.panelHeight, 1);
    // e.g. cursorY 400, panelHeight 300, lineHeight 14 gives 400 - 300 + 10 + 28 = 138.
    if((maxScroll = this.cursorY - this.panelHeight + 10 + (lineHeight << 1)) < 0) {
      maxScroll = 0;
    }

  }

  public final void relayout() {
    // Resets the panel from the current canvas, undoing any shrink from the last setContent,
    // before the content is rebuilt.
    this.panelX = 10 * BaseScreen.scale;
    this.panelY = 20 * BaseScreen.scale;
    this.panelWidth = gCanvas.width - 20 * BaseScreen.scale;
    this.panelHeight = gCanvas.height - 25 * BaseScreen.scale - BaseScreen.defaultHeight;
    this.setContent(this.images, this.title, this.body);
  }
}
