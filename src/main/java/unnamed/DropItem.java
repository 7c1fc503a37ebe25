/*
 * An item on the map whose motion is picked by state3 and which is drawn above
 * MapScreen.startImage with a small bob. setPosition places it at a given spot, starts it hopping
 * out of a player, or drops it from above. setTarget sends it hopping to a player, where it is
 * removed, or makes it rise away. update steps the motion each frame and paint draws it lifted by
 * offset.
 */
package unnamed;

import screen.MapObject;
import screen.MapScreen;
import screen.DataStore;

public final class DropItem extends MapObject {
  /**
   * Height above the ground point, subtracted from y when drawing, so a positive value lifts the
   * item.
   */
  private short offset;
  private byte accel;
  public short iconId;
  public byte kind;
  public int itemId;
  /**
   * Motion state: 0 and 1 glide to the target with a hop (1 is removed on arrival), 2 rests, 3
   * rises and is removed, 4 falls into place.
   */
  private byte state3;
  /**
   * paint steps it 0, -2, ... -20 and resets it at -22; only -20 / 20 gives -1, so the item lifts
   * one pixel once every eleven paints.
   */
  private byte bobPhase;
  public int targetX;
  public int targetY;

  public DropItem() {
    this.state = 5;
  }

  public DropItem(byte kind, short iconId, int itemId) {
    this.itemId = itemId;
    this.state = 5;
    this.kind = kind;
    this.iconId = iconId;
  }

  public final void setTarget(int instanceId) {
    Unit2 player;
    if((player = MapScreen.findPlayer(instanceId)) != null) {
      this.targetX = player.x;
      this.targetY = player.y;
      this.state3 = 1;
      this.offset = 0;
    } else {
      this.offset = 0;
      this.state3 = 3;
    }

    // The hop in update adds 6, 5, ... 0, -1, ... -6 to offset, which sums to zero, so after 13
    // ticks offset is back where it began.
    this.accel = 6;
  }

  public final void setPosition(int instanceId, short posX, short posY) {
    // -2 means there is no source player, so the item sits at the given spot and rests.
    if(instanceId ==  -2) {
      this.x = posX;
      this.y = posY;
      this.state3 = 2;
    } else {
      Unit2 player;
      if((player = MapScreen.findPlayer(instanceId)) != null) {
        this.x = player.x;
        this.y = player.y;
        this.state3 = 0;
        this.accel = 6;
        this.offset = 0;
      } else {
        // No such player: the item starts 100 above the spot and falls in state 4.
        this.state3 = 4;
        this.x = posX;
        this.y = posY;
        this.offset = 100;
        this.accel = 0;
      }
    }

    this.targetX = posX;
    this.targetY = posY;
  }

  @Override
  public final void paint(DrawHelper g) {
    DrawHelper.drawBitmapAligned(MapScreen.startImage, this.x, this.y + 1, DrawHelper.BOTTOM | DrawHelper.HCENTER);
    if(this.kind == 0) {
      DataStore.getElement(this.iconId).drawAt(g, this.x, this.y + this.bobPhase / 20 - this.offset, 0, DrawHelper.BOTTOM | DrawHelper.HCENTER);
    } else {
      DataStore.drawIcon(g, this.iconId, this.x, this.y + this.bobPhase / 20 - this.offset, DrawHelper.BOTTOM | DrawHelper.HCENTER);
    }

    this.bobPhase -= 2;
    if(this.bobPhase < -20) {
      this.bobPhase = 0;
    }

  }

  @Override
  public final void update() {
    switch(this.state3) {
    case 0:
    case 1:
      // Each tick covers a quarter of the remaining gap: a gap of 40 moves 10, then 7, then 5, and
      // so on.
      this.x += (short)(this.targetX - this.x >> 2);
      this.y += (short)(this.targetY - this.y >> 2);
      if(this.accel >= -6) {
        this.offset += this.accel;
        --this.accel;
      }

      // Snaps when either axis is within 4 and the hop has come down to an offset of 1 or less.
      if((MathUtil.abs(this.x - this.targetX) < 4 || MathUtil.abs(this.y - this.targetY) < 4) && this.offset <= 1) {
        this.x = this.targetX;
        this.y = this.targetY;
        this.offset = 0;
        this.accel = 0;
        if(this.state3 == 1) {
          MapScreen.removeObject(this);
        }

        this.state3 = 2;
      }
      break;
    case 2:
    default:
      break;
    case 3:
      this.offset += 3;
      if(this.offset > 50) {
        MapScreen.removeObject(this);
      }
      break;
    case 4:
      if(this.offset > 0) {
        this.offset -= this.accel;
        // Starting from accel 0, offset drops 0, 1, 2, ... per tick, so after n ticks it is 100 -
        // n(n-1)/2; at tick 15 it reaches -5 and the next tick clamps it to 0.
        ++this.accel;
      } else {
        this.offset = 0;
        this.state3 = 2;
      }
    }

  }
}
