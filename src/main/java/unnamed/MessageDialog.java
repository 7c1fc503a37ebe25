/*
 * Menu entry that draws an object's icon above two text lines, label2 in plain black text and
 * subLabel in black text, all centred on xOffset.
 */
package unnamed;

import com.TeaM.Avatar_Cam.gCanvas;

final class MessageDialog extends MenuItem {

    private final ObjectDef item;
    private final int height;
    private final String label2;
    private final String subLabel;

    MessageDialog(HouseScreen t, String label, Tickable action, ObjectDef item, int height, String label2, String subLabel) {
        super(label, action);
        this.item = item;
        this.height = height;
        this.label2 = label2;
        this.subLabel = subLabel;
    }

    @Override
    public final void draw(DrawHelper g, int xOffset, int yOffset) {
        // The icon's bottom sits at half the entry height minus both fonts' line heights and 5
        // pixels, keeping it clear of the text below.
        screen.DataStore.drawIcon(g, this.item.infoIndex, xOffset, (this.height / 2) + yOffset - screen.TextRenderer.blackPlainText.getLineHeight() - screen.TextRenderer.blackText.getLineHeight() - 5, DrawHelper.BOTTOM | DrawHelper.HCENTER);
        // The text lines are placed from gCanvas.transition.itemHeight, raised by 15 and 28 times
        // HouseScreen.scale so subLabel sits above label2.
        screen.TextRenderer.blackPlainText.drawText(g, this.label2, xOffset, (gCanvas.transition.itemHeight / 2) + yOffset - (HouseScreen.scale * 15), 2);
        screen.TextRenderer.blackText.drawText(g, this.subLabel, xOffset, (gCanvas.transition.itemHeight / 2) + yOffset - (HouseScreen.scale * 28), 2);
    }
}
