package screen;

import unnamed.Tickable;

final class ChatInputAction implements Tickable {
   private ChatScreen owner;

   ChatInputAction(ChatScreen owner) {
      this.owner = owner;
   }

   /**
    * Opens the keyboard on the chat's input box; the text is sent when the keyboard closes.
    */
   @Override
   public final void tick() {
      this.owner.input.show();
   }
}
