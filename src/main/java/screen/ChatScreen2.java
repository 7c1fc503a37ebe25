/*
 * Runs a single-instance chat prompt: the constructor ties the Close, Chat and delete commands to
 * small Tickable actions that call back into this object, and builds an input box above the bar. A
 * caller opens the prompt with a callback. send later passes the box text to that callback, clears
 * the box and resets the static chatOpen flag, which the Close and delete actions also clear.
 */
package screen;

import com.TeaM.Avatar_Cam.gCanvas;
import unnamed.CommandBar;
import unnamed.DrawHelper;
import unnamed.MenuItem;

/**
 * 简洁的单页聊天屏幕。
 * <ul>
 *   <li>命令栏：Close / Chat / delete</li>
 *   <li>底部：文本输入框</li>
 *   <li>关闭方式：Close 按钮</li>
 *   <li>提交方式：Chat 按钮</li>
 * </ul>
 *
 */
public final class ChatScreen2 extends CommandBar {

    /** 单例实例 */
    public static ChatScreen2 instance;

    /** 文本提交回调 */
    private TextCallback callback;

    /** 上次发送时间（用于防抖限流） */
    private long lastSendTime;

    /** 文本输入框 */
    public TextInputBox input;

    /** 是否已有聊天打开 */
    public static boolean chatOpen = false;

	public static void reset() {

	}

	/**
	 * The input box must exist before layoutInput runs, because that method writes its y and
	 * width.
	 */
	protected ChatScreen2() {
        // 初始化底部命令栏
        leftCommand = new MenuItem("Close", new ClearChatAction(this));
        centerCommand = new MenuItem("Chat", new SendChatAction(this));
        rightCommand = new MenuItem("delete", new DeleteTextAction(this));

        // 创建文本输入框
        this.input = new TextInputBox();
        this.input.enabled = false;
        this.input.setFocused(true);
        this.input.x = BaseScreen.scale * 4;

        layoutInput();
        this.input.setFocused(true);
        this.input.setLimit(40);
	}

	/** 获取唯一实例 */
    public static ChatScreen2 getInstance() {
		// The first call builds the screen; every later call returns that same object.
		if (instance == null) {
			instance = new ChatScreen2();
		}
		return instance;
	}

    /** 每帧更新：处理输入框触摸 */
    @Override
    public final void tick() {
        this.input.handleTouch();
        super.tick();
    }

    /** 绘制：底部命令栏 + 输入框 */
    public final void draw(DrawHelper canvas) {
        super.render(canvas);
        this.input.draw(canvas);
    }

    /**
     * 打开聊天屏幕并保存回调。
     */
    public final void open(TextCallback cb) {
        // Opening is refused while another overlay is shown, so the previously stored callback
        // stays in place.
        if (gCanvas.overlay != null) {
            return;
        }
        // The input box and chatOpen flag are shown only when saveFlag exceeds 1; the callback is
        // stored either way.
        if (gCanvas.saveFlag > 1) {
            chatOpen = true;
            this.input.show();
        }
        this.callback = cb;
    }

    /**
     * 提交聊天消息。
     * 通过 lastSendTime 做防抖（2000ms 冷却），避免重复发送。
     * gCanvas.saveFlag 不大于 1 时只将其置为 2，不提交文本。
     */
    public final void send() {
        long now = System.currentTimeMillis();
        // Example: a send 1500 ms after the last accepted one returns early, while one at 2000 ms
        // or later proceeds. lastSendTime starts at 0, so the first send is never blocked by the
        // cooldown.
        if (now - this.lastSendTime < 2000L) {
            return;
        }
        if (this.callback == null) {
            return;
        }
        if (gCanvas.saveFlag <= 1) {
            gCanvas.saveFlag = 2;
        } else {
            this.callback.onText(this.input.getText());
        }
        this.input.setText("");
        chatOpen = false;
        this.lastSendTime = now;
    }

    /** 动态布局：根据当前屏幕尺寸调整输入框位置和大小 */
    public final void layoutInput() {
        // The box sits headerHeight plus 20 scaled units plus 5 px above the bottom edge and spans
        // the width minus 4 scaled units, so call this again after the screen size changes.
        this.input.y = gCanvas.height - BaseScreen.headerHeight
                - BaseScreen.scale * 20 - 5;
        this.input.width = gCanvas.width - BaseScreen.scale * 4;
    }
}
