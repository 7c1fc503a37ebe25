/*
 * Chat command action: each tick delegates to ChatScreen2.send, which applies its own cooldown and
 * callback checks.
 */
package screen;

import unnamed.Tickable;

/** Chat 按钮：发送聊天 */
final class SendChatAction implements Tickable {
    private ChatScreen2 chat;
    SendChatAction(ChatScreen2 chatScreen) { this.chat = chatScreen; }
    @Override
    public final void tick() { this.chat.send(); }
}
