/*
 * When ticked, looks up the owner screen's tab at its selected index and removes that tab.
 */
package screen;

import unnamed.Tickable;

final class DeleteTabAction implements Tickable {
   private ChatScreen owner;

   DeleteTabAction(ChatScreen owner) {
      this.owner = owner;
   }

   /**
    * Drops the conversation shown.
    */
   @Override
   public final void tick() {
      this.owner.removeTab(this.owner.getTab(this.owner.selected));
   }
}
