/*
 * Animates a map object each tick and paints it as a styled rectangle at its position multiplied
 * by the screen scale.
 */
package screen;

import unnamed.DrawHelper;
import unnamed.Handler2;
import unnamed.MapObject;
import unnamed.TabbedPopup;

final class AnimatedSprite extends Handler2 {
    private final MapObject sprite;

    AnimatedSprite(FarmScreen owner, MapObject sprite) { this.sprite = sprite; }

    @Override
    public final void onTick() {
        // While y is under heightScale, y gains frameIndex, which grows by one per tick, so from 0
        // the steps are 0, 1, 2, 3; at the limit both steps are zeroed.
        if (this.sprite.y < this.sprite.heightScale) { 
            this.sprite.x += this.sprite.offsetX; 
            this.sprite.y += this.sprite.frameIndex; 
            this.sprite.frameIndex++; 
            return; 
        }
        this.sprite.offsetX = 0;
        this.sprite.frameIndex = 0;
    }

    @Override
    public final void onPaint(DrawHelper canvas) { 
        TabbedPopup.drawStyledRect(this.sprite.x * BaseScreen.scale, this.sprite.y * BaseScreen.scale, this.sprite.offsetY, this.sprite.widthScale, -10855674, canvas); 
    }
}
