package screen;

import unnamed.DrawHelper;

/**
 * The base of everything placed on the map. MapScreen keeps them in actors, overlays and
 * spritesFront, sorts them by y and calls update and paint on each every frame.
 */
public abstract class GameObject {
   // Map units are multiplied by this to give pixels, like BaseScreen.scale.
   public static int defaultSize = BaseScreen.scale;
   public int x;
   public int y;
   public int state;

   public void paint(DrawHelper g) {
   }

   public void update() {
   }
}
