/*
 * A Tickable whose tick does nothing; the text box passed to it is ignored.
 */
package screen;

import unnamed.Tickable;

final class EmptyAction2 implements Tickable {
   EmptyAction2(TextInputBox box) {
      
   }

   @Override
   public final void tick() {
   }
}
