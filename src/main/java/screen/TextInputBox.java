/*
 * Holds the game-side state of a text field (plain text, asterisk mask, cursor and scroll) and
 * pairs it with a native myEditText created on demand. handleTouch drives the field each frame. A
 * touch inside calls show, which builds a fresh editor at the box position and opens the keyboard.
 * A touch outside copies the editor value back through setText, dismisses the keyboard and drops
 * the editor. draw renders a three-slice background from static bitmaps loaded once when the class
 * initialises, then the text with a blinking bar.
 */
package screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.TeaM.Avatar_Cam.GameMidlet;
import com.TeaM.Avatar_Cam.gCanvas;
import unnamed.DrawHelper;
import unnamed.FrameImage;
import unnamed.MenuItem;

/**
 * 文本输入框组件，基于 Android 原生 EditText。
 * 负责渲染输入框背景、处理触摸焦点、驱动系统键盘输入。
 * 
 */
public final class TextInputBox {

	/** 是否启用 */
	public boolean enabled = true;

	/** 是否处于输入模式 */
	public boolean focused;

	/** 左上角 X 坐标 */
	public int x;
	/** 左上角 Y 坐标 */
	public int y;

	/** 输入框宽度（px） */
	public int width = BaseScreen.scale * 100;

	/** 输入框高度（px） */
	public int height = BaseScreen.scale * 30;

	/** 输入模式名称（未使用） */
	private static final String[] INPUT_MODES = { "abc", "Abc", "ABC", "123" };

	/** 当前展示用的文本 */
	private String displayText = "";

	/** 纯文本（非密码模式下 displayText 等于 text） */
	private String text = "";

	/** 密码模式下的掩码文本（由 '*' 组成） */
	private String passwordText = "";

	/** 当前光标位置（字符索引） */
	private int cursor = 0;

	/** 最大允许输入长度 */
	private int maxLength = 500;

	/** 文本水平滚动偏移量（用于长文本超出时滚动） */
	private int scrollX = 0;

		private int unusedQ;

	/** 输入类型（0-普通, 2-密码） */
	private int inputType = 0;

	/** 是否为登录模式（原生输入框调用 setPositionLogin） */
	boolean loginMode;

	/** 文本绘制的 Y 偏移 */
	int labelOffsetY;

	/** 聚焦状态内部计时器（用于光标闪烁） */
	private int blinkTick = -1;

	/** Android 原生 EditText 输入框 */
	private myEditText editor;

	/** 键盘菜单项（预留未使用） */
	public MenuItem keyboard;

	/** 输入框编号（传给原生 EditText） */
	public int offsetY;

	/** 输入框标签显示宽度 */
	private static int labelWidth;

	/** 3-slice 左/中/右背景图片数组 */
	private static Bitmap[] boxImages = new Bitmap[3];

	/** 3-slice 聚焦时的备用图片数组 */
	private static Bitmap[] boxImagesAlt = new Bitmap[3];

	/** 静态初始化：加载输入框背景图片 */
	static {
		// 从 effect 资源包加载 tb 图片
		ResourcePack.open2("effect");
		FrameImage.load("tb", BaseScreen.scale * 4, BaseScreen.scale * 19);
		ResourcePack.instance = null;
		// 加载 3-slice 背景图片
		for (int i = 0; i < 3; i++) {
			// Slices are looked up by name, img_textbox_0 to 2 for the normal look and
			// img_textbox2_0 to 2 for the focused look; the arrays are shared by every box.
			boxImages[i] = BitmapFactory.decodeResource(
					gCanvas.resources,
					gCanvas.getResourceId("img_textbox_" + i));
			boxImagesAlt[i] = BitmapFactory.decodeResource(
					gCanvas.resources,
					gCanvas.getResourceId("img_textbox2_" + i));
		}
		gCanvas.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public TextInputBox() {
		text = "";
		// 初始化文本渲染尺寸
		TextRenderer.plainText.getLineHeight();

		// 注册键盘菜单项（预留）
		keyboard = new MenuItem("", new EmptyAction2(this));
		// labelWidth is static, so each new box recomputes it; clampScroll subtracts it from the
		// usable width.
		labelWidth = TextRenderer.plainText.measureWidth("ABC") + 5;
		// Each box registers itself in GameMidlet.messages and takes the next counter value as its
		// id, which show later copies to the editor's fieldId.
		GameMidlet.messages.add(this);
		this.offsetY = GameMidlet.nextCounter();
	}

	/**
	 * 判断是否可以获得焦点，始终为 true。
	 * 
	 * @return true=可以获得焦点
	 */
	public static boolean canFocus() {
		return true;
	}

	/**
	 * 限制水平滚动范围，确保光标在可视区域内。
	 */
	private void clampScroll() {
		// displayText must be refreshed first, because every width measurement below uses it.
		if (this.inputType == 2) {
			this.displayText = this.passwordText;
		} else {
			this.displayText = this.text;
		}

		// 滚动优化：已滚动后文本被删除，及时回正
		if (this.scrollX < 0
				&& TextRenderer.plainText.measureWidth(this.displayText)
						+ this.scrollX < this.width - 4 - 9 - 4
						- labelWidth) {
			// Example: width 200, labelWidth 30 and text 150 px wide: 150 plus any negative scroll
			// is below 153, so scroll becomes 160 - 150 = 10, and the later steps bring it to 0.
			this.scrollX = (this.width - 4 - 6 - labelWidth)
					- TextRenderer.plainText
							.measureWidth(this.displayText);
		}

		// 文本移动时自动跟随光标
		if (this.scrollX
				+ TextRenderer.plainText.measureWidth(this.displayText
				.substring(0, this.cursor)) <= 0) {
			// 光标在可视区左侧，向左滚动
			this.scrollX = -TextRenderer.plainText
					.measureWidth(this.displayText.substring(0,
							this.cursor));
			// Adding back 40 px keeps text left of the cursor visible; for example, a 120 px
			// prefix sets the scroll to -120 + 40 = -80, so the cursor lands at 40 px.
			this.scrollX += 40;
		} else if (this.scrollX
				+ TextRenderer.plainText.measureWidth(this.displayText
				.substring(0, this.cursor)) >= this.width - 4 - 8
				- labelWidth) {
			// 光标在可视区右侧，向右滚动
			this.scrollX = (this.width - 4 - 6 - labelWidth)
					- TextRenderer.plainText
							.measureWidth(this.displayText.substring(
									0, this.cursor)) - 8;
		}

		// 滚动偏移不超过 0
		if (this.scrollX > 0)
			this.scrollX = 0;
	}

	/**
	 * 对明文密码进行掩码处理：密码框只显示'*'号。
	 * 普通文本框保持原状。
	 */
	private void maskPassword() {
		// The mask is rebuilt from scratch with one asterisk per character of text; for normal
		// input passwordText keeps its previous value.
		if (this.inputType == 2) {
			this.passwordText = "";
			for (int i = 0; i < this.text.length(); i++) {
				this.passwordText += "*";
			}
		} else {
			return;
		}
	}

	/**
	 * 显示系统键盘输入法，打开文本编辑。
	 * 创建原生 EditText，同步当前文本和输入类型。
	 */
	public final void show() {
		// The old editor reference is discarded rather than reused, so each call creates a new
		// native field.
		if (editor != null) {
			editor = null;
		}
		this.focused = true;
		String text = this.text;
		if (text == null) {
			text = "";
		}

		// 创建新的原生 EditText
		editor = new myEditText(gCanvas.appContext, width * gCanvas.scale,
				gCanvas.scale * 35 * BaseScreen.scale);
		// 设置位置
		editor.setPosition(this.x * gCanvas.scale, this.y
				* gCanvas.scale);
		// Editor geometry is the box position and width multiplied by gCanvas.scale, with a fixed
		// height of 35 scaled units; login boxes then get setPositionLogin on top of that.
		if (this.loginMode)
			editor.setPositionLogin();

		// 设置文本内容
		editor.setText(text);
		// 设置输入类型和长度限制
		editor.setmyInputType(inputType);
		editor.setMaxTextInput(this.maxLength);
		editor.setVisible(true);
		editor.fieldId = this.offsetY;

		// 显示系统键盘
		((GameMidlet) gCanvas.activity).showInput(1, editor);
		// 同步 TextInputBox 文本
		setText(text);
	}

	/**
	 * 将最大输入长度设为 40（参数未使用）。
	 * 
	 * @param max 未使用
	 */
	public final void setLimit(int max) {
		maxLength = 40;
	}

	/**
	 * 绘制文本输入框内容。
	 * 先绘制 3-slice 背景，再绘制文本和闪烁光标。
	 * 
	 * @param canvas 绘制画布
	 */
	public final void draw(DrawHelper canvas) {
		boolean isFocused = this.focused;
		if (this.inputType == 2) {
			this.displayText = this.passwordText;
		} else {
			this.displayText = this.text;
		}

		// 绘制背景
		if (isFocused) {
			// 聚焦状态：使用备用图片背景
			DrawHelper.drawBitmapAligned(
					boxImagesAlt[0], this.x, y - 2, DrawHelper.TOP | DrawHelper.LEFT);
			// Middle tiles fill the width minus two slice widths; for example, width 200 with a 10
			// px middle slice draws 200 / 10 - 2 = 18 tiles. The focused background sits 2 px
			// higher than the normal one.
			int centerCount = this.width / boxImagesAlt[1].getWidth() - 2;
			for (int i = 0; i < centerCount; i++) {
				DrawHelper.drawBitmapAligned(
						boxImagesAlt[1],
						this.x + boxImagesAlt[0].getWidth() + i
								* boxImagesAlt[1].getWidth(), y - 2, DrawHelper.TOP | DrawHelper.LEFT);
			}
			// One more middle tile, ending where the right cap starts, covers what the integer
			// division leaves over.
			DrawHelper.drawBitmapAligned(
					boxImagesAlt[1],
					this.x + width - boxImagesAlt[2].getWidth(),
					y - 2, DrawHelper.TOP | DrawHelper.RIGHT);
			DrawHelper.drawBitmapAligned(
					boxImagesAlt[2], this.x + width, y - 2, DrawHelper.TOP | DrawHelper.RIGHT);
		} else {
			// 未聚焦状态：使用普通的背景图片
			DrawHelper.drawBitmapAligned(
					boxImages[0], this.x, this.y, DrawHelper.TOP | DrawHelper.LEFT);
			int centerCount = this.width / boxImages[1].getWidth() - 2;
			for (int i = 0; i < centerCount; i++) {
				DrawHelper.drawBitmapAligned(
						boxImages[1],
						this.x + boxImages[0].getWidth() + i
								* boxImages[1].getWidth(), this.y, DrawHelper.TOP | DrawHelper.LEFT);
			}
			DrawHelper.drawBitmapAligned(
					boxImages[1], this.x + width
							- boxImages[2].getWidth(), this.y, DrawHelper.TOP | DrawHelper.RIGHT);
			DrawHelper.drawBitmapAligned(
					boxImages[2], this.x + width, this.y, DrawHelper.TOP | DrawHelper.RIGHT);
		}

		// 裁剪文本区域（防止文字溢出背景）
		DrawHelper.clipRect(this.x + 3, this.y + 1, this.width - 10,
				this.height - 4);
		canvas.setColor(0);

		String drawText = this.displayText;

		// 聚焦状态：更新并绘制闪烁光标
		if (isFocused) {
			this.blinkTick++;
			// blinkTick counts frames while the box is focused; the bar shows on remainders 16 to
			// 19, which is 4 of every 20 frames.
			if (this.blinkTick % 20 > 15) {
				// 闪烁的光标 "|"
				drawText += "|";
			}
		} else {
			// Resetting to -1 makes the next focused frame count from 0, so the bar stays hidden
			// for that frame's first 16 ticks.
			this.blinkTick = -1;
		}

		// 绘制文本
		TextRenderer.blackText.drawText(
				canvas,
				drawText,
				this.x + BaseScreen.scale * 5,
				this.y
						+ ((this.height - TextRenderer.blackText.getLineHeight()) / 2)
						- 3 + this.labelOffsetY, 0);
	}

	/**
	 * 设置输入框的文本内容。
	 * 会同步到显示文本，并将光标移到末尾。
	 * 
	 * @param text 要设置的文本（null 无效）
	 */
	public final void setText(String text) {
		// A null argument changes nothing, including the cursor and the native editor.
		if (text != null) {
			this.text = text;
			// 同步显示文本（可能是明文或密码掩码）
			this.displayText = text;
			// The mask must be rebuilt before clampScroll, because for password boxes that method
			// measures passwordText.
			maskPassword();
			this.cursor = text.length();
			clampScroll();
			// 空字符串时同步清理原生 EditText
			if (text == "" && editor != null) {
				editor.clearValue();
			}
		}
	}

	/**
	 * 设置输入框聚焦状态。
	 * 
	 * @param focused true=聚焦
	 */
	public final void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * 删除光标前一个字符（退格键功能）。
	 */
	public final void deleteChar() {
		// Example: text abcd with cursor 2 becomes acd with cursor 1; at cursor 0 nothing changes.
		if (this.cursor > 0 && this.text.length() > 0) {
			this.text = this.text.substring(0, this.cursor - 1)
					+ this.text.substring(this.cursor,
							this.text.length());
			this.cursor--;
			clampScroll();
			maskPassword();
		}
	}

	/**
	 * 设置输入类型（0=普通文本, 2=密码）。
	 * 
	 * @param type 输入类型
	 */
	public final void setInputType(int type) {
		// Set the type before show or setText: show passes it to the editor, and the mask is built
		// only in setText and deleteChar.
		this.inputType = type;
	}

	/**
	 * 查询当前是否处于聚焦（输入模式）。
	 * 
	 * @return true=正在输入
	 */
	final boolean isEditing() {
		return this.focused;
	}

	/**
	 * 处理触摸事件。
	 * 点击输入框区域时聚焦并显示键盘，
	 * 点击外部区域时提交文本并关闭键盘。
	 */
	public final void handleTouch() {
		// Nothing happens unless a touch is down and no transition is running; while a touch
		// inside the box continues, each frame calls show again.
		if (gCanvas.touching && !gCanvas.transition.active) {
			// 点击在输入框内部
			if (gCanvas.isPointInRect(this.x, y, width, this.height)) {
				if (gCanvas.popup != null && !this.focused) {
					this.focused = true;
				}
				// 显示键盘
				show();
			} else {
				// 点击在输入框外部
				this.focused = false;
				// 提交当前输入的文本
				if (editor != null) {
					// The editor's value becomes the box text, with the cursor moved to its end,
					// before the keyboard is dismissed and the editor released; without an editor
					// the text stays unchanged.
					setText(editor.getValue());
					((GameMidlet) gCanvas.activity).dismissInput();
					// 销毁原生 EditText
					editor.commit();
					editor = null;
				}
				// 启用状态下取消聚焦
				if (this.enabled) {
					this.focused = false;
				}
			}
		}
	}

	/**
	 * 获取当前输入框的文本内容。
	 * 
	 * @return 输入文本
	 */
	public final String getText() {
		// Returns the plain text, never the asterisk mask.
		return this.text;
	}
}
