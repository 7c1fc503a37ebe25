/*
 * Close command action: each tick empties the chat input box and clears the shared chatOpen flag,
 * leaving the stored callback untouched.
 */
package screen;

import unnamed.Tickable;

/** Close 按钮：清空输入并关闭聊天状态 */
final class ClearChatAction implements Tickable {
    private ChatScreen2 chat;
    ClearChatAction(ChatScreen2 chatScreen) { this.chat = chatScreen; }
    @Override
    public final void tick() {
        this.chat.input.setText("");
        ChatScreen2.chatOpen = false;
    }
}
