/*
 * Base for objects that are updated and rendered; remove detaches the object from
 * gCanvas.updaters.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

public abstract class GameObject {

  public boolean dead = false;

  public abstract void update();

  public abstract void render(DrawHelper g);

  public void remove() {
    gCanvas.updaters.removeElement(this);
  }
}
