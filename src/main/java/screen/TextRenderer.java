/*
 * Draws and measures text through shared renderer instances, each a fixed style. applyStyle sets
 * typeface, colour and size on the renderer's own Paint by checking which static instance it is.
 * drawText and measureWidth both call it first, so size follows the current canvas height and
 * scale. drawText adds per-style effects such as a translucent rounded backdrop or a black
 * outline. breakLines and wrapLines split text to a pixel width using measureWidth, and two static
 * helpers replace or split substrings.
 */
package screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.TeaM.Avatar_Cam.gCanvas;

import java.util.Vector;

import unnamed.DrawHelper;

public final class TextRenderer {
    /**
     * Styles are chosen by reference comparison against these fields, so a renderer's look depends
     * only on which field holds it.
     */
    public static TextRenderer blackText = new TextRenderer();
    public static TextRenderer whiteText = new TextRenderer();
    public static TextRenderer outlinedText = new TextRenderer();
    public static TextRenderer plainText = new TextRenderer();
    public static TextRenderer blackPlainText = new TextRenderer();
    public static TextRenderer smallBoldText;
    public static TextRenderer yellowText;
    private static TextRenderer largeBoldText;

    private char lastChar;
    /**
     * Each renderer has one Paint, rewritten by applyStyle at the start of every measure or draw,
     * so colour changes inside drawText do not carry into the next call for the named styles.
     */
    private Paint paint = new Paint();

    static {
        // Unused instance; it falls through to the bitmap-font branch of drawText
        new TextRenderer();
        smallBoldText = new TextRenderer();
        yellowText = new TextRenderer();
        largeBoldText = new TextRenderer();
    }

    // Utility methods
    public static String replaceSubstring(String text, String oldText, String newText) {
        // Replaces each occurrence left to right without overlap, so "aa" in "aaa" with "b" gives
        // "ba". oldText must be non-empty, since an empty match never moves the index forward.
        StringBuffer sb = new StringBuffer();
        int index = text.indexOf(oldText);
        int start = 0;
        int oldTextLen = oldText.length();
        
        while (index != -1) {
            sb.append(text.substring(start, index)).append(newText);
            start = index + oldTextLen;
            index = text.indexOf(oldText, start);
        }
        return sb.append(text.substring(start, text.length())).toString();
    }

    /**
     * A first pass counts delimiters to size the array at count plus one, and a second pass fills
     * it. Edge or adjacent delimiters give empty strings, so "a,,b," split on "," gives "a", "",
     * "b", "". The delimiter must be non-empty.
     */
    public static String[] splitByDelimiter(String text, String delimiter) {
        int delimLen = delimiter.length();
        int index = text.indexOf(delimiter, 0);
        int count = 0;
        
        while (index != -1) {
            index = text.indexOf(delimiter, index + delimLen);
            count++;
        }

        String[] result = new String[count + 1];
        index = text.indexOf(delimiter);
        int currentIndex = 0;
        count = 0;
        
        while (index != -1) {
            result[count] = text.substring(currentIndex, index);
            currentIndex = index + delimLen;
            index = text.indexOf(delimiter, currentIndex);
            count++;
        }
        result[count] = text.substring(currentIndex, text.length());
        return result;
    }

    /**
     * Size is a base value times BaseScreen.scale, one larger when the canvas is at least 400
     * high, so blackText at scale 2 on a 480-high canvas gets 24. An instance matching no field is
     * left unchanged.
     */
    private void applyStyle() {
        if (this == blackText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.DKGRAY);
            this.paint.setColor(Color.BLACK);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (11 * BaseScreen.scale));
            else this.paint.setTextSize((float) (12 * BaseScreen.scale));
        } else if (this == whiteText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.WHITE);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (11 * BaseScreen.scale));
            else this.paint.setTextSize((float) (12 * BaseScreen.scale));
        } else if (this == outlinedText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.WHITE);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (12 * BaseScreen.scale));
            else this.paint.setTextSize((float) (13 * BaseScreen.scale));
            this.paint.setSubpixelText(true);
        } else if (this == plainText) {
            this.paint.setTypeface(Typeface.DEFAULT);
            this.paint.setColor(Color.WHITE);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (10 * BaseScreen.scale));
            else this.paint.setTextSize((float) (11 * BaseScreen.scale));
        } else if (this == blackPlainText) {
            this.paint.setTypeface(Typeface.DEFAULT);
            this.paint.setColor(Color.BLACK);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (10 * BaseScreen.scale));
            else this.paint.setTextSize((float) (11 * BaseScreen.scale));
        } else if (this == yellowText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (9 * BaseScreen.scale));
            else this.paint.setTextSize((float) (10 * BaseScreen.scale));
            this.paint.setColor(Color.YELLOW);
        } else if (this == smallBoldText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.WHITE);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (9 * BaseScreen.scale));
            else this.paint.setTextSize((float) (10 * BaseScreen.scale));
        } else if (this == largeBoldText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.paint.setColor(Color.WHITE);
            if (gCanvas.height < 400) this.paint.setTextSize((float) (12 * BaseScreen.scale));
            else this.paint.setTextSize((float) (13 * BaseScreen.scale));
        }
    }

    /**
     * The line height is 15 pixels per scale unit for every style; the outlined backdrop uses it
     * for its height and the width of its end arcs.
     */
    public final int getLineHeight() { return 15 * BaseScreen.scale; }

    /**
     * The style is applied first, so the width matches the size drawText uses; leading and
     * trailing spaces are counted.
     */
    public final int measureWidth(String text) {
        text.trim();
        applyStyle();
        return (int) this.paint.measureText(text);
    }

    /**
     * Most styles draw 10 scale units below y, and the outlined styles centre at 7. For the
     * backdrop, anchor 0 extends right of x, 1 extends left by the text width and 2 is centred.
     */
    public final void drawText(DrawHelper g, String text, int x, int y, int anchor)
    {
        applyStyle();
        text.trim();
        if (this == blackText) {
            this.paint.setColor(Color.BLACK);
            DrawHelper.drawString(text, x, y + (BaseScreen.scale * 10), anchor, this.paint);
        } else if (this == whiteText) {
            this.paint.setColor(Color.WHITE);
            DrawHelper.drawString(text, x, y + (BaseScreen.scale * 10), anchor, this.paint);
        } else if (this == outlinedText) {
            // Empty text draws nothing in this style, not even the backdrop.
            if (text.length() != 0) {
                // Translucent rounded backdrop behind the text
                g.paint.setColor(Color.BLACK);
                // The alpha is set after the colour because an Android Paint's setColor also
                // replaces the alpha.
                g.paint.setAlpha(100);
                int textWidth = measureWidth(text);
                // Width is made even so textWidth / 2 is exact, so 37 becomes 38 and its half is
                // 19.
                if (textWidth % 2 == 1) textWidth++;
                // The left end arc starts 11 scale units left of x, moved 2 pixels right above
                // scale 1; at scale 2 with x 100 it is 80.
                int halfWidthX = (x - (BaseScreen.scale * 11)) + (BaseScreen.scale > 1 ? 2 : 0);
                if (anchor == 0) {
                    // The rectangle starts 3 units left of x and spans the text width plus 6
                    // units. The two arcs overlap its ends, reaching from 11 units before the text
                    // to 10 units after it.
                    g.fillRect(x - (BaseScreen.scale * 3) + (BaseScreen.scale > 1 ? 1 : 0), y - (BaseScreen.scale * 3), textWidth + (BaseScreen.scale * 6) - (BaseScreen.scale > 1 ? 2 : 0), getLineHeight() + (BaseScreen.scale * 4));
                    g.fillArc(halfWidthX, y - (BaseScreen.scale * 3), getLineHeight(), getLineHeight() + (BaseScreen.scale * 4), 90, 180);
                    g.fillArc((x - (BaseScreen.scale * 5)) + textWidth, y - (BaseScreen.scale * 3), getLineHeight(), getLineHeight() + (BaseScreen.scale * 4), 270, 180);
                } else if (anchor == 1) {
                    // Anchor 1 shifts every shape left by the full text width, and anchor 2 shifts
                    // them by half of it.
                    g.fillRect((x - (BaseScreen.scale * 3)) - textWidth + (BaseScreen.scale > 1 ? 1 : 0), y - (BaseScreen.scale * 3), textWidth + (BaseScreen.scale * 6) - (BaseScreen.scale > 1 ? 2 : 0), getLineHeight() + (BaseScreen.scale * 4));
                    g.fillArc(halfWidthX - textWidth, y - (BaseScreen.scale * 3), getLineHeight(), getLineHeight() + (BaseScreen.scale * 4), 90, 180);
                    g.fillArc(x - (BaseScreen.scale * 5), y - (BaseScreen.scale * 3), getLineHeight(), getLineHeight() + (BaseScreen.scale * 4), 270, 180);
                } else if (anchor == 2) {
                    g.fillRect((x - (BaseScreen.scale * 3)) - (textWidth / 2) + (BaseScreen.scale > 1 ? 1 : 0), y - (BaseScreen.scale * 3), textWidth + (BaseScreen.scale * 6) - (BaseScreen.scale > 1 ? 2 : 0), getLineHeight() + (BaseScreen.scale * 4));
                    g.fillArc(halfWidthX - (textWidth / 2), y - (BaseScreen.scale * 3), getLineHeight(), getLineHeight() + (BaseScreen.scale * 4), 90, 180);
                    g.fillArc((x - (BaseScreen.scale * 5)) + (textWidth / 2), y - (BaseScreen.scale * 3), getLineHeight(), getLineHeight() + (BaseScreen.scale * 4), 270, 180);
                }
                // The backdrop is filled with g.paint and the text uses this renderer's paint, so
                // the alpha of 100 does not reach the text.
                this.paint.setColor(Color.WHITE);
                DrawHelper.drawString(text, x, y + (BaseScreen.scale * 10), anchor, this.paint);
            }
        } else if (this == plainText) {
            // The plain styles draw in the colour applyStyle chose, white or black.
            DrawHelper.drawString(text, x, y + (BaseScreen.scale * 10), anchor, this.paint);
        } else if (this == blackPlainText) {
            DrawHelper.drawString(text, x, y + (BaseScreen.scale * 10), anchor, this.paint);
        } else if (this == yellowText) {
            // The text is drawn in black at the four diagonal one-unit offsets around (x, y + 7
            // units), then once in yellow on top.
            this.paint.setColor(Color.BLACK);
            DrawHelper.drawString(text, (BaseScreen.scale * 1) + x, (BaseScreen.scale * 8) + y, anchor, this.paint);
            DrawHelper.drawString(text, x - (BaseScreen.scale * 1), (BaseScreen.scale * 6) + y, anchor, this.paint);
            DrawHelper.drawString(text, x - (BaseScreen.scale * 1), (BaseScreen.scale * 8) + y, anchor, this.paint);
            DrawHelper.drawString(text, (BaseScreen.scale * 1) + x, (BaseScreen.scale * 6) + y, anchor, this.paint);
            this.paint.setColor(Color.YELLOW);
            DrawHelper.drawString(text, x, (BaseScreen.scale * 7) + y, anchor, this.paint);
        } else if (this == smallBoldText) {
            // Same outline, but the fill is green, overriding the white that applyStyle set.
            this.paint.setColor(Color.BLACK);
            DrawHelper.drawString(text, (BaseScreen.scale * 1) + x, (BaseScreen.scale * 8) + y, anchor, this.paint);
            DrawHelper.drawString(text, x - (BaseScreen.scale * 1), (BaseScreen.scale * 6) + y, anchor, this.paint);
            DrawHelper.drawString(text, x - (BaseScreen.scale * 1), (BaseScreen.scale * 8) + y, anchor, this.paint);
            DrawHelper.drawString(text, (BaseScreen.scale * 1) + x, (BaseScreen.scale * 6) + y, anchor, this.paint);
            this.paint.setColor(Color.GREEN);
            DrawHelper.drawString(text, x, (BaseScreen.scale * 7) + y, anchor, this.paint);
        } else if (this == largeBoldText) {
            // A dark grey copy one scale unit above the white text edges it from the top.
            this.paint.setColor(Color.DKGRAY);
            DrawHelper.drawString(text, x, y + (BaseScreen.scale * 9), anchor, this.paint);
            this.paint.setColor(Color.WHITE);
            DrawHelper.drawString(text, x, y + (BaseScreen.scale * 10), anchor, this.paint);
        } else {
            // Bitmap-font path; its glyph data is null
            int len = text.length();
            if (anchor != 0) {
                if (anchor == 1) x -= measureWidth(text);
                else x -= measureWidth(text) >> 1;
            }
            for (int i = 0; i < len; i++) {
                this.lastChar = text.charAt(i);
                if (this.lastChar == ' ') {
                    x += ((byte[]) null)[0] >> 1;
                } else {
                    int index = ((String) null).indexOf(this.lastChar);
                    if (index == -1) index = 0;
                    if (index >= 0) DrawHelper.drawBitmapTransformed(null, 0, 0, ((Bitmap) null).getWidth(), 0, 0, x, y, 20);
                    x += ((byte[]) null)[index];
                }
            }
        }
    }

    // Line breaking large text
    public final String[] wrapLines(String text, int maxWidth) {
        // Copies breakLines' result into an array in the same order.
        Vector v = breakLines(text, maxWidth);
        int len = v.size();
        String[] lines = new String[len];
        for (int i = 0; i < len; i++) lines[i] = (String) v.elementAt(i);
        return lines;
    }

    /**
     * Grows each line a character at a time until measureWidth reaches maxWidth, a newline comes
     * up or the last index is hit. The line is then cut back to the previous word so words stay
     * whole. Spaces at the start of the next line are skipped.
     */
    public final Vector breakLines(String text, int maxWidth) {
        int lineStartIndex = 0;
        int lastCharIndex = 0;
        Vector resultLines = new Vector();
        int textLength = text.length();
        
        if (textLength > 1) {
            String currentLine = "";
            while (true) {
                while (measureWidth(currentLine) < maxWidth) {
                    currentLine = new StringBuilder(String.valueOf(currentLine)).append(text.charAt(lastCharIndex)).toString();
                    lastCharIndex++;
                    if (text.charAt(lastCharIndex) == '\n') break;
                    if (lastCharIndex < textLength - 1) continue;
                    lastCharIndex = textLength - 1;
                    break;
                }
                
                // If the next character is not a space, the line would split a word, so it walks
                // back to the end of the previous word. Cut at index 8, "hello world" yields
                // "hello", then "world". A line with no earlier space keeps its cut.
                if (lastCharIndex != textLength - 1 && text.charAt(lastCharIndex + 1) != ' ') {
                    int spaceIndex = lastCharIndex;

                    while (text.charAt(spaceIndex + 1) != '\n' && (text.charAt(spaceIndex + 1) != ' ' || text.charAt(spaceIndex) == ' ')) {
                        if (spaceIndex != lineStartIndex) {
                            spaceIndex--;
                            continue;
                        }
                        break;
                    }
                    
                    if (spaceIndex != lineStartIndex) lastCharIndex = spaceIndex;
                }
                resultLines.addElement(text.substring(lineStartIndex, lastCharIndex + 1));
                if (lastCharIndex == textLength - 1) return resultLines;
                
                lastCharIndex++;
                while (lastCharIndex != textLength - 1 && text.charAt(lastCharIndex) == ' ') lastCharIndex++;
                if (lastCharIndex == textLength - 1) {
                    if (text.charAt(lastCharIndex) != ' ') resultLines.addElement(text.substring(lastCharIndex));
                    return resultLines;
                }
                
                currentLine = "";
                lineStartIndex = lastCharIndex;
            }
        }
        // Reached only for text shorter than two characters, including the empty string, which
        // comes back as one line.
        resultLines = new Vector();
        resultLines.addElement(text);
        return resultLines;
    }
}
