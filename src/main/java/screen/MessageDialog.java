package screen;

import com.TeaM.Avatar_Cam.gCanvas;

import unnamed.DrawHelper;
import unnamed.MenuItem;
import unnamed.TabbedPopup;
import unnamed.Tickable;

/**
 * A message dialog with a text input box and Close/OK commands.
 */
public final class MessageDialog extends BaseScreen2 {
    /**
     * Package-visible so callers can set its text, input type and size directly.
     */
    public TextInputBox panel;
    private String[] lines;
    private Tickable okAction;
    private Tickable closeAction;

    public MessageDialog() {
        super();
        this.panel = new TextInputBox();
        this.panel.enabled = false;
        this.panel.width = BaseScreen.scale * 80;
        // The panel is 80*scale wide and x is centerX minus 40*scale, so it sits centered under
        // the message.
        this.layoutPanel();
        this.panel.setFocused(true);
    }

    @Override
    public final void tick() {
        this.panel.handleTouch();
        super.tick();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        TextInputBox.canFocus();
    }

    @Override
    public final void render(DrawHelper graphics) {
        TabbedPopup.drawBox(graphics, gCanvas.centerX - (BaseScreen.scale * 55), gCanvas.height - (BaseScreen.scale * 127), BaseScreen.scale * 110, BaseScreen.scale * 89);
        // Lines are centered on a fixed point: half the line count, rounded down, times the line
        // height moves the first line up. Five lines of height 10 start 20 px higher. open
        // must run before the first render, since lines is only assigned there.
        int lineY = gCanvas.height - (BaseScreen.scale * 75) - (BaseScreen.scale * 50) - ((this.lines.length >> 1) * TextRenderer.blackText.getLineHeight());

        for(int lineIndex = 0; lineIndex < this.lines.length; lineIndex++) {
            TextRenderer.blackText.drawText(graphics, this.lines[lineIndex], gCanvas.centerX, lineY + (BaseScreen.scale * 15), 2);
            lineY += TextRenderer.blackText.getLineHeight();
        }

        this.panel.draw(graphics);
        super.render(graphics);
    }

    public final void open(String message, Tickable okAction, int inputType) {
        this.panel.setText("");
        this.panel.setInputType(inputType);
        this.lines = TextRenderer.blackText.wrapLines(message, gCanvas.width - (BaseScreen.scale * 40));
        this.okAction = okAction;
        // Each call rebuilds both commands, so an OK action from an earlier message is not kept.
        this.closeAction = new DismissAction(this);
        this.leftCommand = new MenuItem("Close", this.closeAction);
        this.centerCommand = new MenuItem("OK", this.okAction);
    }

    public final void layoutPanel() {
        this.panel.x = gCanvas.centerX - (BaseScreen.scale * 40);
        this.panel.y = gCanvas.height - (BaseScreen.scale * 88);
    }
}
