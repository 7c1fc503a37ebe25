/*
 * Delete command action: each tick removes the character before the cursor, and once the text is
 * empty it clears the shared chatOpen flag.
 */
package screen;

import unnamed.Tickable;

/** Delete 按钮：删除光标前一个字符 */
final class DeleteTextAction implements Tickable {
    private ChatScreen2 chat;
    DeleteTextAction(ChatScreen2 chatScreen) { this.chat = chatScreen; }
    @Override
    public final void tick() {
        this.chat.input.deleteChar();
        if (this.chat.input.getText().equals("")) {
            ChatScreen2.chatOpen = false;
        }
    }
}
