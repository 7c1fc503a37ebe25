/*
 * A one-shot effect animation drawn from an effect SpriteSheet looked up by kind and held in one
 * of four MapScreen lists picked by layer. Each update advances frame, and on the first frame
 * kinds 2 and 5 may play a random sound when sound is on and the effect is near the view. The
 * effect removes itself from its list once every frame index has played or when no sheet is found.
 * Layer 0 effects follow the player with ownerId, shifted by offsetX and offsetY, and are removed
 * when that player is gone.
 */
package unnamed;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;

import screen.BaseScreen;
import screen.DataStore;
import screen.MapScreen;

public final class EffectSprite extends Walker {
  /**
   * Picks the list: 0 actors, 1 spritesFront, 2 frontEffects, 3 backEffects. It must match the
   * list the effect was added to, or removeFromLayer leaves it there.
   */
  public byte layer;
  public int ownerId;
  public short offsetX = 0;
  public short offsetY = 0;
  private byte frame;
  public short kind;

  public EffectSprite() {
    this.state = 6;
    this.frame = 0;
  }

  private void removeFromLayer() {
    switch(this.layer) {
    case 0:
      MapScreen.actors.removeElement(this);
      break;
    case 1:
      MapScreen.spritesFront.removeElement(this);
      break;
    case 2:
      MapScreen.frontEffects.removeElement(this);
      break;
    case 3:
      MapScreen.backEffects.removeElement(this);
      break;
    default:
      break;
    }

  }

  /**
   * True when x is within half the canvas width plus 20*scale of the game state's x; e.g. with
   * scale 1, width 240 and game x 500, x must lie strictly between 360 and 640.
   */
  private boolean isOnScreen() {
    boolean visible;
    if(this.x > GameMidlet.gameState.x - gCanvas.width / 2 - 20 * BaseScreen.scale && this.x < GameMidlet.gameState.x + gCanvas.width / 2 + 20 * BaseScreen.scale) {
      if(this.x > GameMidlet.gameState.x - gCanvas.width / 4) {
        int spriteX = this.x;
        int playerX = GameMidlet.gameState.x;
        int screenWidth = gCanvas.width;
      }
      visible = true;
    } else {
      visible = false;
    }
    return visible;
  }

  @Override
  public final void paint(DrawHelper g) {
    SpriteSheet s;
    if((s = DataStore.findEffect(this.kind)) != null) {
      // Layer 0 effects are moved onto their owner at each paint, and a missing owner removes the
      // effect before anything is drawn.
      if(this.layer == 0) {
        Unit2 owner;
        if((owner = MapScreen.findPlayer(this.ownerId)) != null) {
          this.x = owner.x + this.offsetX;
          this.y = owner.y + this.offsetY;
        } else {
          this.removeFromLayer();
          return;
        }
      }

      int drawX = this.x;
      int drawY = this.y;
      // frameIndices maps the step counter to an AnimData, whose parallel arrays xs, ys and bytes
      // give each part's offset and part id.
      AnimData anim = s.frames[s.frameIndices[this.frame]];

      for(int partIndex = 0; partIndex < anim.xs.length; ++partIndex) {
        byte partId = anim.bytes[partIndex];
        DrawPart part = null;

        // Linear search over parts by index, where the first match wins.
        for(int candidate = 0; candidate < s.parts.length; ++candidate) {
          if(s.parts[candidate].index == partId) {
            part = s.parts[candidate];
            break;
          }
        }

        // World position is multiplied by scale, and the part's own offset is added unscaled.
        DrawHelper.drawBitmapTransformed(s.image, part.srcX, part.srcY, part.width, part.height, 0, BaseScreen.scale * drawX + anim.xs[partIndex], BaseScreen.scale * drawY + anim.ys[partIndex], 0);
      }

    }
  }

  @Override
  public final void update() {
    SpriteSheet s;
    if((s = DataStore.findEffect(this.kind)) != null) {
      // Sounds are only tried on the first update, before frame is incremented.
      if(this.frame ==  0) {
        switch(this.kind) {
        case 2:
          if(OptionScreen.instance.volume > 0 && this.isOnScreen()) {
            int roll;
            // A roll of 3 plays 44, 2 plays 45, and anything else plays 46.
            if((roll = MathUtil.nextRandom(4)) ==  3) {
              SoundManager.playSound(44);
            } else if(roll ==  2) {
              SoundManager.playSound(45);
            } else {
              SoundManager.playSound(46);
            }
          }
          break;
        case 5:
          if(OptionScreen.instance.volume > 0 && this.isOnScreen()) {
            switch(MathUtil.nextRandom(4)) {
            case 1:
              SoundManager.playSound(36);
              break;
            case 2:
              SoundManager.playSound(37);
              break;
            case 3:
              SoundManager.playSound(38);
              break;
            default:
              SoundManager.playSound(39);
              break;
            }
          }
          break;
        default:
          break;
        }
      }

      // With 5 frame indices, updates one to four return here and the fifth removes the effect, so
      // paint shows indices 0 to 4.
      ++this.frame;
      if(this.frame < s.frameIndices.length) {
        return;
      }
    }

    // Reached when the sheet is missing or the last frame index has been passed.
    this.removeFromLayer();
  }
}
