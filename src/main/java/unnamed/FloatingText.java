/*
 * Shows a short-lived label: either a signed amount with an optional icon, or fixed text in one of
 * two fonts. After an optional delay of ticks, tick ages the label, moves it up quickly for two
 * ticks and then by speed each tick. After 40 counted ticks it removes itself from
 * gCanvas.effects. paint does nothing during the delay and scales the position unless the game
 * board is showing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.TextRenderer;

public final class FloatingText
{
    private int x;
    private int y;
    private String text;
    private int age;
    private int delay;
    private byte speed;
    private Bitmap icon;
    private boolean fixed;
    private byte color;
    
    /**
     * Builds the amount form: a positive amount gets a leading plus, a negative one keeps its
     * minus from string conversion, and zero gives empty text so only the icon shows. For example
     * 5 gives "+5" and -3 gives "-3".
     */
    public FloatingText(int x, int y, int amount, int speed, Bitmap icon, int delay) {
        this.text = "";
        this.fixed = false;
        this.color = -1;
        this.delay = delay;
        this.speed = (byte)speed;
        this.x = x;
        this.y = y;
        if (amount > 0) {
            this.text = "+";
        }
        this.text = String.valueOf(this.text) + amount;
        if (amount == 0) {
            this.text = "";
        }
        this.icon = icon;
        this.fixed = false;
        this.color = -1;
    }
    
    /**
     * Builds the fixed-text form; in paint, color 0 picks the small bold font and any other value
     * the outlined font.
     */
    public FloatingText(int x, int y, String text, int speed, int color, int delay) {
        this.text = "";
        this.fixed = false;
        this.color = -1;
        this.delay = delay;
        this.speed = (byte)speed;
        this.x = x;
        this.y = y;
        this.text = text;
        this.age = 0;
        this.fixed = true;
        this.color = (byte)color;
    }
    
    /**
     * Age counts only once delay has reached 0, so a delay of 10 postpones all movement by 10
     * ticks.
     */
    public final void tick() {
        if (this.delay > 0) {
            --this.delay;
        }
        else {
            ++this.age;
            // On the 41st counted tick the label removes itself, but the y update below still runs
            // on that tick.
            if (this.age > 40) {
                this.icon = null;
                gCanvas.effects.removeElement(this);
            }
            // Ages 1 and 2 move y by -2 times speed, so with speed 1 the text rises 4 units in
            // total, then moves by speed on each later tick.
            if (this.age < 3) {
                this.y += this.speed * -2;
            }
            else {
                this.y += this.speed;
            }
        }
    }
    
    public final void paint(DrawHelper graphics) {
        if (this.delay <= 0) {
            // While the current board is showing, in game or game over, coordinates are drawn with
            // a scale of 1.
            int i = BaseScreen.scale;
            if (gCanvas.currentScreen == GameTable.currentBoard && (GameTable.inGame || GameTable.gameOver)) {
                i = 1;
            }
            if (this.fixed) {
                if (this.color == 0) {
                    TextRenderer.smallBoldText.drawText(graphics, this.text, this.x * i, this.y * i, 2);
                }
                else {
                    TextRenderer.outlinedText.drawText(graphics, this.text, this.x * i, this.y * i, 2);
                }
            }
            else {
                TextRenderer.outlinedText.drawText(graphics, this.text, this.x * i, this.y * i, 2);
                // The icon is drawn with its bottom edge at the text position, centered
                // horizontally.
                if (this.icon != null) {
                    DrawHelper.drawBitmapAligned(this.icon, this.x * i, this.y * i, DrawHelper.BOTTOM | DrawHelper.HCENTER);
                }
            }
        }
    }
}
